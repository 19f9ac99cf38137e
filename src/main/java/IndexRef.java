/**
 * Holds one short index, which starts at -1 until it is assigned.
 */
public final class IndexRef {
    public short index = -1;
}
