/**
 * Holds a single short amount, zero until set.
 */
public final class Bonus {
    public short amount;
}
