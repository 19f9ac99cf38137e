import java.io.DataInputStream;
import java.io.IOException;

/** A list of effects that each add to or subtract
 * from one entry of a value array. */
public final class EffectSet {
    private Record3[] effects;

    public final void load(DataInputStream stream)
            throws IOException {
        // A false flag leaves effects null, and applyEffects then changes nothing.
        if (stream.readBoolean()) {
            // The count is a signed byte, so at most 127 effects. A negative count makes the
            // allocation throw.
            byte length = stream.readByte();
            effects = new Record3[length];
            for (int index = 0; index < length;
                  index++) {
                (effects[index] = new
                    Record3()).kind =
                        stream.readByte();
                effects[index].subtract = stream
                    .readBoolean();
                effects[index].amount = stream
                    .readShort();
            }
        }
    }

    /** Adds or subtracts each effect's value at
     * its index in the given array. */
    public static void applyEffects(short[] params,
            EffectSet Effects) {
        // A null set, or a set that never loaded effects, leaves params unchanged.
        if (Effects == null) return;
        Record3[] source = Effects.effects;
        if (source != null) {
            for (int index = 0; index <
                    source.length; index++) {
                Record3 item =
                    source[index];
                // kind is used as an index and must lie inside params. The result narrows to short
                // and may wrap, e.g. 32767 + 1 gives -32768.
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
