/*
 * Loads a byte-counted table into parallel arrays, each entry read as a name, a TextFormula block,
 * a solid flag, an int id and a label, in that order. Getters index the arrays directly without
 * range checks and build a new String from the stored chars on each call.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class MapData2 {
    /* The Name for the MapDatas. */
    private char[][] names;
    private TextFormula[] blocks;
    private boolean[] solid;
    private int[] ids;
    private char[][] labels;

    public final int getCount() {
        return names.length;
    }

    public final String getName(int index) {
        return new String(names[index]);
    }

    public final TextFormula getBlock(int index) {
        return blocks[index];
    }

    public final boolean isSolid(int index) {
        return solid[index];
    }

    public final int getId(int index) {
        return ids[index];
    }

    public final String getLabel(int index) {
        return new String(labels[index]);
    }

    public final void load(DataInputStream stream)
            throws IOException {
        // The count is a signed byte, so at most 127 entries; all five arrays share this length
        // and index i refers to the same entry in each.
        int count = stream.readByte();
        names = new char[count][];
        blocks = new TextFormula[count];
        solid = new boolean[count];
        ids = new int[count];
        labels = new char[count][];
        for (int index = 0; index < count; index++) {
            names[index] = stream.readUTF().toCharArray();
            blocks[index] = new TextFormula();
            blocks[index].read(stream);
            solid[index] = stream.readBoolean();
            ids[index] = stream.readInt();
            labels[index] = stream.readUTF().toCharArray();
        }
    }
}
