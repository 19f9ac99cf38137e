/*
 * Upgrade subtype whose load reads the base fields, then a target type byte, then rowCount
 * Definition rows, each owned by this Layout.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Layout extends Upgrade {
    private Definition[] rows;

    @Override
    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        this.targetType = in.readByte();
        // Uses rowCount as left by super.load, so the base load must run first.
        rows = new Definition[rowCount];
        for (int i = 0; i < rowCount; i++) {
            rows[i] = new Definition(this);
            rows[i].read(in);
        }
    }

    /**
     * Returns null outside the row range; getItem does the same lookup.
     */
    public final Definition getRow(int i) {
        if (i >= 0 && i < rows.length) {
            return rows[i];
        }
        return null;
    }

    public final Definition getItem(int i) {
        return getRow(i);
    }
}
