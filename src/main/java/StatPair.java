/**
 * Current and maximum short values, both starting at zero, with a level byte.
 */
public final class StatPair {
    public short current = 0;
    public short maximum = 0;

    public byte level;
}
