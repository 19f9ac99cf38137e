import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// a move route: its steps (the opcodes Actor2.applyCommand runs), how often and how fast
public final class Command {
    // frames to wait before each step, by frequency
    public static final byte[] delays = {30, 15, 8, 4, 2, 0};
    // pixels moved per frame, by speed
    public static final byte[] speeds = {1, 1, 2, 2, 4, 8};

    public byte direction; // frequency
    public byte param;     // speed
    public ByteCursor cursor = new ByteCursor();

    public Command() {
        cursor.data = new byte[0];
    }

    public final void load(DataInputStream in) throws IOException {
        direction = in.readByte();
        param = in.readByte();
        cursor.valid = in.readBoolean();
        cursor.closed = in.readBoolean();
        cursor.data = new byte[in.readShort()];
        in.readFully(cursor.data);
        cursor.reset();
    }

    public final void read(DataInputStream in) throws IOException {
        load(in);
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(direction);
        out.writeByte(param);
        out.writeBoolean(cursor.valid);
        out.writeBoolean(cursor.closed);
        out.writeShort(cursor.data.length);
        out.write(cursor.data);
    }
}
