/**
 * Mutable holder for one short value, zero by default.
 */
public final class Id {
    public short value;
}
