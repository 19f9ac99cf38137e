/**
 * Last-in, first-out stack built from ListNode links: push puts a new node on top, peek reads the
 * top value and pop drops it. peek and pop need a non-empty stack, and clear pops until the stack
 * is empty.
 */
public final class ObjectStack {
    private ListNode head;

    public final void clear() {
        while (!isEmpty())
            pop();
    }

    public final void push(Object value) {
        ListNode e = new ListNode(this);
        e.value = value;
        e.next = head;
        head = e;
    }

    public final void pop() {
        head = head.next;
    }

    public final Object peek() {
        return head.value;
    }

    public final boolean isEmpty() {
        if (head == null)
            return true;
        else
            return false;
    }
}
