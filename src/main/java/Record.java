/**
 * Plain holder for a kind byte, a flags byte and an int value.
 */
public final class Record {
    public byte kind;
    public byte flags;
    public int value;
}
