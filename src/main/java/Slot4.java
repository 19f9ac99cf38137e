public final class Slot4 {
    public short index = -1;

    public TimerState timer = new TimerState();

    public Slot4(Unit owner) {}

    /**
     * Assigns an index to this slot and restarts its timer.
     * @param index The index to assign.
     * @param limit The timer limit for the index.
     */
    public final void assign(short index, int limit) {
        // -1 sets the index to ActorPool.noValue and leaves the timer as it was.
        if (index != -1) {
            this.index = index;
            // The limit is set before the reset, and the reset only clears phase, tick and count.
            timer.setLimit(limit);
            timer.reset();
        } else {
            this.index = ActorPool.noValue;
        }
    }

    /**
     * Counts as empty when the index is -1 or the timer has finished. A timer limit of -1 counts
     * as finished.
     */
    public final boolean isEmpty() {
        if (index == -1) return true;
        else return timer.isFinished();
    }
}
