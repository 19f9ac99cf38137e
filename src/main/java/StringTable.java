/*
 * Static table of strings loaded from a short count followed by that many UTF strings, kept as
 * char arrays; an index out of range reads as an empty string.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class StringTable {
    private static char[][] strings;

    public static String getString(int i) {
        if (i >= 0 && i < strings.length) {
            return new String(strings[i]);
        }
        return "";
    }

    /**
     * Writes out of range are ignored; readStrings must have run first, since strings is null
     * until then.
     */
    public static void setString(int i, String value) {
        if (i >= 0 && i < strings.length) {
            strings[i] = null;
            strings[i] = value.toCharArray();
        }
    }

    public static void readStrings(DataInputStream in) throws IOException {
        short size = in.readShort();
        strings = new char[size][];
        for (int i = 0; i < size; i++) {
            String tmp = in.readUTF();
            strings[i] = tmp.toCharArray();
        }
    }
}
