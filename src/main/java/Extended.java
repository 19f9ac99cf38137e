/*
 * Extends the TextPair read: after the parent's fields come an optional short extra behind a
 * presence flag (it stays -1 when the flag is false), an IndexList, and a capacity short.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class Extended extends TextPair {

    public short extra;
    public IndexList data;
    public short capacity;

    public Extended() {
        super();
        extra = -1;
        data = new IndexList();
    }

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        if (in.readBoolean()) {
            extra = in.readShort();
        }
        data.read(in);
        capacity = in.readShort();
    }
}
