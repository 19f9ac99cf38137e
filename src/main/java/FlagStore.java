/*
 * Holds a static array of int values with bounds-checked access and a short-prefixed stream
 * format.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FlagStore {
    private static int[] values;

    /**
     * An out-of-range read gives 0, and an out-of-range write is ignored.
     */
    public static int getValue(int index) {
        return ((index >= 0) && (index < values.length)) ? values[index] : 0;
    }

    public static void setValue(int index, int value) {
        if ((index < 0) || (index >= values.length)) {
            return;
        }
        values[index] = value;
    }

    public static void write(DataOutputStream dos) throws IOException {
        dos.writeShort(values.length);
        for (int i = 0; i < values.length; i++)
            dos.writeInt(values[i]);
    }

    public static void read(DataInputStream dis, boolean create)
            throws IOException {
        // With create false the existing array is reused, so it must already exist and hold at
        // least the stored length.
        int length = dis.readShort();

        if (create) {
            values = new int[length];
        }

        for (int i = 0; i < length; i++) {
            values[i] = dis.readInt();
        }
    }
}
