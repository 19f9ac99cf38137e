/**
 * Plain holder of four shorts and a byte, with no logic of its own.
 */
public final class MultiShortOp {
    public short index;
    public byte mode;
    public short x;
    public short y;
    public short target;
}
