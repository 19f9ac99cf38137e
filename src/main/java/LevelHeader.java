public final class LevelHeader {
}
