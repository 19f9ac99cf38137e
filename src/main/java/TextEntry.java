import java.io.DataInputStream;
import java.io.IOException;

// One part of a Cluster: its text and its value
public final class TextEntry {
    private char[] text;
    private short value;

    public TextEntry(Cluster cluster) {
    }

    public final void load(DataInputStream stream) throws IOException {
        text = stream.readUTF().toCharArray();
        value = stream.readShort();
    }

    public final String getText() {
        return new String(text);
    }

    public final int getValue() {
        return value;
    }
}
