import java.io.DataInputStream;
import java.io.IOException;

public final class Triple {
    public byte red, green, blue;

    public Triple(Animation anim) {
    }

    public final void load(DataInputStream is) throws IOException {
        red = is.readByte();
        green = is.readByte();
        blue = is.readByte();
    }
}
