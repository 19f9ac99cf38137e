/**
 * Plain holder of a flag and two shorts named dx and dy.
 */
public final class RangeEntryOp {
    public boolean flag;
    public short dx;
    public short dy;
}
