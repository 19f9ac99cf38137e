/*
 * Serializes a list of ShortPair entries as a short count followed by each key and value as
 * shorts.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PairList {
    public ShortPair[] entries;

    public PairList() {
        // Starts empty, so save writes a count of zero before any load.
        entries = new ShortPair[0]; // 将ShortPair置为0，切换为新的ShortPair数组
    }

    public final void save(DataOutputStream os) throws IOException {
        os.writeShort(entries.length);
        for (int i = 0; i < entries.length; i++) {
            ShortPair pair = entries[i];
            os.writeShort(pair.key);
            os.writeShort(pair.value);
        }
    }

    public final void load(DataInputStream is) throws IOException {
        // Uses the same layout as save, 2 + 4 * n bytes; for example, three pairs take 14 bytes.
        short len = is.readShort();
        entries = new ShortPair[len];
        for (int i = 0; i < len; i++) {
            entries[i] = new ShortPair();
            entries[i].key = is.readShort();
            entries[i].value = is.readShort();
        }
    }
}
