/*
 * Reads one skill entry from a stream and answers questions about the definition it points to.
 * load reads the base reference first, then the level, uses, cast effect, motion and a list of
 * layer ids, each counted by one byte. init copies another entry field by field. findByOrder asks
 * resolve() for the definition and, by the entry's type, picks the row for a level and returns one
 * part of it; getPart does the same at the entry's own level.
 */
import java.io.DataInputStream;
import java.io.IOException;

// A skill of a character: the definition it names, its level and its uses
public final class Action2 extends ObjectRef {
    public byte order;          // level: the row of the definition
    public short limit;         // uses
    public short effectId = -1; // -1: no cast motion
    public short motionId = -1; // -1: the default attack frame
    private short[] layerIds = new short[0];

    public final void load(DataInputStream is) throws IOException {
        // The base fields come first in the stream, so the superclass must read before the fields
        // below or every later value would be misaligned.
        super.load(is);
        order = is.readByte();
        limit = is.readShort();
        effectId = is.readShort();
        motionId = is.readShort();
        // The id count is one signed byte ahead of the ids, so one entry carries at most 127 layer
        // ids.
        layerIds = new short[is.readByte()];
        for (int i = 0; i < layerIds.length; i++) {
            layerIds[i] = is.readShort();
        }
    }

    public final void init(Action2 src) {
        copyFrom(src);
        order = src.order;
        limit = src.limit;
        effectId = src.effectId;
        motionId = src.motionId;
        // Only the reference is copied, so both entries share one array of layer ids.
        layerIds = src.layerIds;
    }

    public final int getKind() {
        return type;
    }

    public final int getId() {
        return index;
    }

    public final int getLevel() {
        return order;
    }

    public final void addUses(int n) {
        // limit is a short and the compound add narrows the sum, so it wraps past 32767: 32767
        // plus 1 gives -32768.
        limit += n;
    }

    public final short getLayerId(int i) {
        // An index outside the list gives -1 instead of throwing: with two ids, both 2 and -1 give
        // -1.
        return i >= 0 && i < layerIds.length ? layerIds[i] : -1;
    }

    public final Upgrade getDef() {
        return resolve();
    }

    // Part of the definition's row at this level: 1 status, 2 formula, 3 elements, 4 cost, 5 upgrade
    public final Object getPart(int part) {
        return findByOrder(order, part);
    }

    public final Object findByOrder(int level, int part) {
        Upgrade def = resolve();
        if (def == null) {
            return null;
        }
        // Types 0 and 1 have rows with five parts, type 3 has rows with only a script (part 5),
        // and any other type has no parts, so it gives null.
        switch (type) {
            case 0:
            case 1: {
                // The cast depends on the type: type 0 expects resolve() to return a Layout, type
                // 1 an ObjectLayer.
                Definition row = type == 0 ? ((Layout) def).getRow(level) : ((ObjectLayer) def).getItem(level);
                if (row != null) {
                    switch (part) {
                        case 1:
                            return row.getPanel();
                        case 2:
                            return row.getFormula();
                        case 3:
                            return row.getElements();
                        case 4:
                            return row.getCost();
                        case 5:
                            return row.getState();
                    }
                }
                // A missing row, or a part number outside 1 to 5, ends here with null.
                return null;
            }
            case 3: {
                ItemData row = ((ListTable) def).getItemAt(level);
                return row != null && part == 5 ? row.getScript() : null;
            }
            default:
                return null;
        }
    }
}
