/** A fixed-size circular buffer of ints. */
public final class RingBuffer {
    /**
     * One slot stays unused so full and empty can be told apart; capacity 4 holds at most 3 items.
     */
    public final int capacity;

    public int[] items;
    public int head;
    public int tail;

    /**
     * max must be positive, since next and prev take the remainder by capacity and zero would
     * throw ArithmeticException.
     */
    public RingBuffer(int max) {
        this.items = new int[this.capacity =
            max]; /* Resize to max capacity. */
        this.head = this.tail = 0; /* Reset. */
    }

    public final int next(int index) {
        return (index + 1) % capacity;
    }

    public final int prev(int index) {
        // Adding capacity keeps the result non-negative; with capacity 4, prev(0) is 3.
        return (index - 1 + capacity) % capacity;
    }

    public final boolean isFull() {
        return (next(tail) == head);
    }

    public final boolean isEmpty() {
        return (tail == head);
    }

    public final boolean push(int item) {
        if (!isFull()) {
            items[tail] = item;
            tail = next(tail);
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when empty, the same value a stored -1 would give.
     */
    public final int pop() {
        if (!isEmpty()) {
            int item = items[head];
            head = next(head);
            return item;
        }
        return -1;
    }

    /**
     * set and peek work on the newest item, just before tail, not on the oldest one that pop
     * returns.
     */
    public final void set(int item) {
        if (!isEmpty()) {
            items[prev(tail)] = item;
        }
    }

    public final int peek() {
        return (!isEmpty() ? items[prev(
            tail)] : -1);
    }
}
