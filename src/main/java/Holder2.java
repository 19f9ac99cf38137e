/**
 * Holds a NodeTree content that is created with each instance.
 */
public final class Holder2 {
	public NodeTree content = new NodeTree();
}
