/*
 * Stores four strings read from a stream and returns them through getters. Three of the getters
 * are named aliases for the second, third and fourth strings.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class TextPair {
    private char[][] strings = new char[4][];

    /**
     * Reads all four UTF strings first. An empty string leaves its slot unchanged, which is null
     * on a first load, and a null slot reads back as the empty string.
     */
    public void load(DataInputStream stream) throws IOException {
        String first = stream.readUTF();
        String second = stream.readUTF();
        String third = stream.readUTF();
        String fourth = stream.readUTF();
        if (first.length() != 0) {
            this.strings[0] = first.toCharArray();
        }

        if (second.length() != 0) {
            this.strings[1] = second.toCharArray();
        }

        if (third.length() != 0) {
            this.strings[2] = third.toCharArray();
        }

        if (fourth.length() != 0) {
            this.strings[3] = fourth.toCharArray();
        }

    }

    /**
     * Each getter builds a new String from the stored chars on every call.
     */
    public final String getFirst() {
        return this.strings[0] != null ? new String(this.strings[0]) : "";
    }

    public final String getSecond() {
        return this.strings[1] != null ? new String(this.strings[1]) : "";
    }

    public final String getThird() {
        return this.strings[2] != null ? new String(this.strings[2]) : "";
    }

    public final String getFourth() {
        return this.strings[3] != null ? new String(this.strings[3]) : "";
    }

    public final String getDescription() {
        return this.getSecond();
    }

    public final String getIconName() {
        return this.getThird();
    }

    public final String getNote() {
        return this.getFourth();
    }
}
