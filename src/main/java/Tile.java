/*
 * Tile record read from a stream in a fixed order: byte type, short id, the solid and visible
 * booleans, then short level.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Tile {

    public byte type;
    public short id;
    public boolean solid;
    public boolean visible;
    public short level;

    public final void load(DataInputStream in) throws IOException {
        type = in.readByte();
        id = in.readShort();
        solid = in.readBoolean();
        visible = in.readBoolean();
        level = in.readShort();
    }
}
