/*
 * Reads the shared Upgrade header, then a target-type byte, then rowCount ObjectItem rows in
 * stream order. getItem returns a row by index, or null outside the table.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ObjectLayer extends Upgrade {
    private ObjectItem[] items;

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        this.targetType = in.readByte(); // as Layout's: whom the skill targets (BoardState.useSkill)
        items = new ObjectItem[rowCount];
        for (int i = 0; i < rowCount; i++) {
            items[i] = new ObjectItem(this);
            items[i].read(in);
        }
    }

    public final ObjectItem getItem(int i) {
        if (i >= 0 && i < items.length) {
            return items[i];
        }
        return null;
    }
}
