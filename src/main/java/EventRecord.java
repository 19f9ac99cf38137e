/**
 * Mutable record with a kind, a subtract flag and an int amount, all zero or false by default.
 */
public final class EventRecord {
    public byte kind;
    public boolean subtract;
    public int amount;
}
