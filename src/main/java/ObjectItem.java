import java.io.DataInputStream;
import java.io.IOException;

// One row of an ObjectLayer: its name and its value
public final class ObjectItem {
    private char[] text;
    private short value;

    public ObjectItem(ObjectLayer layer) {
    }

    public final void read(DataInputStream in) throws IOException {
        text = in.readUTF().toCharArray();
        value = in.readShort();
    }

    public final String getText() {
        return new String(text);
    }

    public final int getValue() {
        return value;
    }
}
