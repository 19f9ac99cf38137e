/**
 * Mutable link record; target and origin start at -1 and weight at zero.
 */
public final class Link3 {
    public short target = -1;
    public short origin = -1;

    public short weight;
}
