/*
 * Loads an Upgrade base record and then one TextEntry per row, sizing the array from rowCount once
 * the base is loaded. Parts are served by index, with null for any index outside the array;
 * getItem simply delegates to getPart.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Cluster extends Upgrade {
    private TextEntry[] parts;

    public final void load(DataInputStream stream)
            throws IOException {
        super.load(stream);
        parts = new TextEntry[rowCount];
        for (int index = 0; index < rowCount;
                index++) {
            (parts[index] = new
                TextEntry(this)).load(stream);
        }
    }

    public final TextEntry getPart(int index) {
        return ((index >= 0 && index <
            parts.length) ? parts[index]
                : null);
    }

    public final TextEntry getItem(int index) {
        return getPart(index);
    }
}
