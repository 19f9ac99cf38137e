/**
 * Singly linked cell for ObjectStack that holds one value and the next node.
 */
public final class ListNode {
    Object value;
    ListNode next;

    public ListNode(ObjectStack ros) {
    }
}
