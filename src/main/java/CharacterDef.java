/*
 * Extends EntityDef by reading, after the base fields, a byte count of ComplexRecord items and
 * then an AI NodeTree from the same stream.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class CharacterDef extends EntityDef {
    public ComplexRecord[] items;
    public NodeTree aiScript;

    public CharacterDef() {
        aiScript = new NodeTree();
    }

    public final void load(DataInputStream is) throws IOException {
        super.load(is);
        // The count is a signed byte, so at most 127 items can be read; a negative count makes the
        // array allocation throw.
        int num = is.readByte();
        items = new ComplexRecord[num];
        for (int i = 0; i < num; i++) {
            items[i] = new ComplexRecord();
            items[i].readFromStream(is);
        }
        aiScript.read(is);
    }

    public final int getItemCount() {
        return items.length;
    }

    public final ComplexRecord getItem(int index) {
        // An out-of-range index gives null rather than throwing.
        if (index >= 0 && index < items.length) {
            return items[index];
        }
        else
            return null;
    }
}
