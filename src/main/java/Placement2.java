/**
 * Mutable placement record; row and column start at -1 and layer at 1.
 */
public final class Placement2 {
    public short row = -1, col = -1;
    public byte layer = 1;
}
