/*
 * Reads a list of shorts whose length is one signed byte, so at most 127 entries, and answers
 * membership by a linear scan.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class IndexList {
    public short[] indices;

    public final void read(DataInputStream in) throws IOException {
        indices = new short[in.readByte()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = in.readShort();
        }
    }

    public final boolean contains(int index) {
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] == index) {
                return true;
            }
        }
        return false;
    }
}
