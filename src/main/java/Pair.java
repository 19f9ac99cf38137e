/**
 * Short id paired with a byte tag.
 */
public final class Pair {
    public short id;
    public byte tag;
}
