import java.io.DataInputStream;
import java.io.IOException;

public final class Modifiers {
    private EventRecord[] modifiers;

    public final void load(DataInputStream is) throws IOException {
        if (is.readBoolean()) {
            int count = is.readByte();
            modifiers = new EventRecord[count];
            for (int i = 0; i < count; i++) {
                modifiers[i] = new EventRecord();
                modifiers[i].kind = is.readByte();
                modifiers[i].consumed = is.readBoolean();
                modifiers[i].time = is.readInt();
            }
        }
    }

    public static void applyModifiers(int[] stats, Modifiers modifiers) {
        if (modifiers == null)
            return;
        Modifiers m = modifiers;
        EventRecord[] ms;
        if ((ms = modifiers.modifiers) != null) {
            for (int i = 0; i < ms.length; i++) {
                EventRecord mp;
                if (!(mp = ms[i]).consumed) {
                    stats[mp.kind] += mp.time;
                }
                else {
                    stats[mp.kind] -= mp.time;
                }
            }
        }
    }
}
