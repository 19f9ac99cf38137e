/** Holds an array of cells. */
public final class Slots {
    /**
     * entries stays null until assigned.
     */
    public Cell[] entries;
}
