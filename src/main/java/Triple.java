/*
 * Reads three bytes from a stream in order: mode, width, then length.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Triple {
    public byte mode, width, length;

    public Triple(Animation anim) {
    }

    public final void load(DataInputStream is) throws IOException {
        mode = is.readByte();
        width = is.readByte();
        length = is.readByte();
    }
}
