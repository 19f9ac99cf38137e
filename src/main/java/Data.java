public final class Data {
}
