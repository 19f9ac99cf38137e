/*
 * Loads a TextPair base, then a kind byte, one int per value slot and a module list, in that
 * order. Values are read back by index, with zero for any index out of range.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ExtStats extends TextPair {
    /**
     * The values array is sized from this when each object is built, so changing it affects only
     * objects created afterwards.
     */
    public static byte SLOT_COUNT = 3;
    public byte kind;
    private int[] values = new
        int [SLOT_COUNT];
    public ModuleList inventory =
        new ModuleList();

    public final void load(DataInputStream stream)
            throws IOException {
        super.load(stream);
        kind = stream.readByte();
        for (int index = 0; index <
                values.length; index++)
            values[index] = stream.readInt();
        inventory.readFromStream(stream);
    }

    public final int getValue(int index) {
        return (index >= 0 && index < values.length
            ? values[index] : 0);
    }

    public final int getValueCount() {
        return values.length;
    }
}
