/*
 * Stores a kind byte and one int per ExtStats.SLOT_COUNT slot. save and load use the same order:
 * the byte first, then each int.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Counters {
    public byte kind;
    public int[] values;

    public Counters() {
        values = new int[ExtStats.SLOT_COUNT];
    }

    public final void save(DataOutputStream os) throws IOException {
        os.writeByte(kind);
        for (int i = 0; i < values.length; i++) {
            os.writeInt(values[i]);
        }
    }

    /**
     * Reads exactly as many ints as the array holds, so a record takes 1 + 4 * SLOT_COUNT bytes
     * and must come from a save made with the same SLOT_COUNT.
     */
    public final void load(DataInputStream is) throws IOException {
        kind = is.readByte();
        for (int i = 0; i < values.length; i++) {
            values[i] = is.readInt();
        }
    }
}
