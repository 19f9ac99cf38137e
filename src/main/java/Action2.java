public class Action2 {
}
