/*
 * Upgrade subtype that reads rowCount ItemData entries, each owned by this table, after the base
 * fields. It serves them by index and returns null when the index is out of range.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ListTable extends Upgrade {

    private ItemData[] items;

    @Override
    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        // Uses rowCount as left by super.load, which must run before this allocation.
        items = new ItemData[rowCount];
        for (int i = 0; i < rowCount; i++) {
            items[i] = new ItemData(this);
            items[i].read(in);
        }
    }

    public final ItemData getItemAt(int i) {
        if (i >= 0 && i < items.length) {
            return items[i];
        }
        return null;
    }

    public final ItemData getItem(int i) {
        return getItemAt(i);
    }
}
