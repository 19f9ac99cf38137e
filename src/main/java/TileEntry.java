public final class TileEntry {
    public byte kind;
    public TextFormula block;
    public int count;
}
