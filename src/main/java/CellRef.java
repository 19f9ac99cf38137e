/**
 * Holds one cell index as a public mutable short.
 */
public final class CellRef {
    public short cellIndex;
}
