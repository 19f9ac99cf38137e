/*
 * Consumes a three-byte header, one byte then one short, both discarded; load only delegates to
 * skipHeader.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Header {
    public Header(SaveReader sr) {}

    /* Reads past a byte and a short. */
     public final void skipHeader(DataInputStream
             stream) throws IOException {
        stream.readByte();
        stream.readShort();
    }

    public final void load(DataInputStream stream) throws IOException {
        skipHeader(stream);
    }
}
