/** A tree node with a parent and child nodes. */
public final class Node {
    public byte opcode;
    public Object payload;

    /**
     * parent starts null, and children stays unset until assigned.
     */
    public Node parent = null;
    public short key;
    public Node[] children;

    public Node(Object payload) {
        this.payload = null;
    }
}
