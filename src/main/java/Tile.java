public final class Tile {

    public byte type;
    public short id;
    public boolean solid;
    public boolean visible;
    public short level;
}
