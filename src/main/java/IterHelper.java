/*
 * Keeps one static boolean array, stored on a stream as a short count followed by one boolean per
 * entry. getState answers false for an index outside the array, and setLevelValue ignores such an
 * index. read must run once with create true to allocate the array. A later read with create false
 * refills the existing array in place, so the stored count must not exceed its length.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// The switches: S n, n×Z (event.dat, then each save)
public final class IterHelper {
    private static boolean[] states;

    public static boolean getState(int index) {
        return ((index >= 0) && (index < states.length)) ? states[index] : false;
    }

    public static void setLevelValue(int index, boolean state) {
        if ((index < 0) || (index >= states.length)) {
            return;
        }
        states[index] = state;
    }

    public static void write(DataOutputStream dos) throws IOException {
        dos.writeShort(states.length);
        for (int i = 0; i < states.length; i++)
            dos.writeBoolean(states[i]);
    }

    public static void read(DataInputStream dis, boolean create)
            throws IOException {
        int length = dis.readShort();

        if (create) {
            states = new boolean[length];
        }

        // When the array is not recreated, entries past the stored count keep their old values.
        for (int i = 0; i < length; i++) {
            states[i] = dis.readBoolean();
        }
    }

    public static void load(DataInputStream dis, boolean create)
            throws IOException {
        read(dis, create);
    }
}
