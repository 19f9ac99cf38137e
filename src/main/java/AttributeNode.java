public final class AttributeNode {
}
