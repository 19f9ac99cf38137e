/**
 * Three short values with no behaviour of their own.
 */
public final class Triple2 {
    public short first;
    public short second;
    public short third;
}
