/*
 * Reads an optional list of modifiers, each a kind index, a subtract flag and a short amount, and
 * applies them to a short array by adding or subtracting each amount at its kind's position. A
 * false leading boolean leaves the list null, which applyModifiers treats like a null set: the
 * array is left unchanged.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ModifierSet {
    private Marker[] modifiers;

    public final void load(DataInputStream stream)
            throws IOException {
        if (stream.readBoolean()) {
            // The count is a signed byte, so a set holds at most 127 modifiers.
            byte count = stream.readByte();
            modifiers = new Marker[count];
            for (int index = 0; index < count;
                    index++) {
                (modifiers[index] = new
                    Marker()).kind = stream
                        .readByte();
                modifiers[index].subtract = stream
                    .readBoolean();
                modifiers[index].amount = stream
                    .readShort();
            }
        }
    }

    /** Adds or subtracts each modifier's value at
     * its index in the given array. */
    public static void applyModifiers(short[] params,
            ModifierSet modifiers) {
        if (modifiers == null) return;
        Marker[] source = modifiers.modifiers;
        if (source != null) {
            for (int index = 0; index <
                    source.length; index++) {
                Marker item =
                    source[index];
                // Each kind is used directly as an index into params, so it must be below
                // params.length; e.g. kind 2, amount 5, subtract true turns params[2] from 10 into
                // 5. Results narrow back to short and wrap on overflow.
                if (!item.subtract) {
                    params[item.kind] +=
                        item.amount;
                } else {
                    params[item.kind] -=
                        item.amount;
                }
            }
        }
    }
}
