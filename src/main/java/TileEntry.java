/**
 * Mutable record of a kind byte, a TextFormula reference and a base int value.
 */
public final class TileEntry {
    public byte kind;
    public TextFormula formula;
    public int baseValue;
}
