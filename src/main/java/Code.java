/**
 * Mutable holder for a single byte value, zero by default.
 */
public final class Code {
    public byte value;
}
