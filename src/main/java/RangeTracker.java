public final class RangeTracker {
    private Cooldown2 timer;
    private WaypointList source;

    public RangeTracker() {
        super();
        this.timer = new Cooldown2();
    }

    /**
     * Binding starts and resets the timer for the new list, so one tracker can be reused.
     */
    public final void bind(WaypointList source) {
        this.source = source;
        this.timer.start(1);
        this.timer.reset();
    }

    public final boolean isDone() {
        // Checking also clears source once the timer is done, so advance then stops ticking and
        // the deltas return 0.
        if (this.timer.isDone()) {
            this.source = null;
        }

        return this.source == null;
    }

    /*
     * Gets the x difference between the current and the previous point of source,
     * or 0 when done or when the current timer value is not a valid index.
     */
    public final int getDx() {
        return !this.isDone() && this.source.isValid(this.timer.getValue()) ? this.source.getX(this.timer.getValue()) - this.source.getX(this.timer.getValue() - 1) : 0;
    }

    /*
     * Gets the y difference between the current and the previous point of source,
     * or 0 when done or when the current timer value is not a valid index.
     */
    public final int getDy() {
        return !this.isDone() && this.source.isValid(this.timer.getValue()) ? this.source.getY(this.timer.getValue()) - this.source.getY(this.timer.getValue() - 1) : 0;
    }

    public final void advance() {
        if (this.source != null) {
            WaypointList wpList = this.source;
            
            this.timer.tick(wpList.points.length);
        }
    }

}
