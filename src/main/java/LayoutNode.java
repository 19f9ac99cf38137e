public final class LayoutNode {
}
