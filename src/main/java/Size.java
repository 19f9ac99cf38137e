/**
 * Two byte fields, turn and interval, both zero by default.
 */
public final class Size {
    public byte turn;
    public byte interval;
}
