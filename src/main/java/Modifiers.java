/*
 * Reads an optional list of stat modifiers and applies each one to a stats array, adding or
 * subtracting its amount at the index given by its kind.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Modifiers {
    private EventRecord[] modifiers;

    public final void load(DataInputStream is) throws IOException {
        // When the presence flag is false, nothing more is read, and an unloaded list stays null,
        // so applyModifiers does nothing.
        if (is.readBoolean()) {
            int count = is.readByte();
            modifiers = new EventRecord[count];
            for (int i = 0; i < count; i++) {
                modifiers[i] = new EventRecord();
                modifiers[i].kind = is.readByte();
                modifiers[i].subtract = is.readBoolean();
                modifiers[i].amount = is.readInt();
            }
        }
    }

    /**
     * Applies the modifiers in stream order, changing the caller's array in place; each kind must
     * index inside stats. For example, kind 2 with subtract true and amount 5 turns stats[2] = 40
     * into 35.
     */
    public static void applyModifiers(int[] stats, Modifiers modifiers) {
        if (modifiers == null)
            return;
        EventRecord[] ms;
        if ((ms = modifiers.modifiers) != null) {
            for (int i = 0; i < ms.length; i++) {
                EventRecord mp;
                if (!(mp = ms[i]).subtract) {
                    stats[mp.kind] += mp.amount;
                }
                else {
                    stats[mp.kind] -= mp.amount;
                }
            }
        }
    }
}
