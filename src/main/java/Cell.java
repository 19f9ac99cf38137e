/**
 * Position record with short coordinates; direction starts at -1 until assigned.
 */
public final class Cell {
    public short x;
    public byte direction = -1;
    public short y;
}
