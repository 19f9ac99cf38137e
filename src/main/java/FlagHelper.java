import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// the last step of an actor on the map and what stopped it
public final class FlagHelper {
    // slide sideways around obstacles
    public static boolean enabled;

    public byte direction;
    public short remaining;
    public byte state = -1; // -1 free, 0 map edge, 1 tile, 2 building, 3 actor
    public int target = -1;
    public byte moveDir = -1;
    public byte origDir = -1;
    public short limit;

    public final void save(DataOutputStream dos) throws IOException {
        dos.writeByte(this.direction);
        dos.writeShort(this.remaining);
        dos.writeByte(this.state);
        dos.writeInt(this.target);
        dos.writeByte(this.moveDir);
        dos.writeByte(this.origDir);
        dos.writeShort(this.limit);
    }

    public final void load(DataInputStream in) throws IOException {
        this.direction = in.readByte();
        this.remaining = in.readShort();
        this.state = in.readByte();
        this.target = in.readInt();
        this.moveDir = in.readByte();
        this.origDir = in.readByte();
        this.limit = in.readShort();
    }
}
