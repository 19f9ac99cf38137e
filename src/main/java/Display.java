/*
 * Keeps two lists of short[] records, each keyed by level, event and index. setLevelValue and
 * refreshCell update the record for that key, or add one, so each key has at most one record. show
 * applies a level's records to the events EventData returns for it. write and read save both lists
 * with the game, and read clears them first.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// 地图事件的改动记录：事件开关和事件页的图像、朝向。
// 地图的事件每次都从 event.dat 重新读出，读出后由 show 把记下的改动再放回去；随存档一起保存。
public final class Display {
    private static Vector flags = new Vector(); // {level, element, flag, value}
    private static Vector cells = new Vector(); // {level, element, cell, mode, step}

    // a new game: nothing has been changed yet
    public static void refresh() {
        flags.removeAllElements();
        cells.removeAllElements();
    }

    /**
     * Both lists are searched the same way: a linear scan comparing the first three entries,
     * returning the first match.
     */
    private static short[] find(Vector records, int level, int element, int index) {
        for (int i = 0; i < records.size(); i++) {
            short[] rec = (short[]) records.elementAt(i);
            if (rec[0] == level && rec[1] == element && rec[2] == index) {
                return rec;
            }
        }
        return null;
    }

    public static void setLevelValue(int level, int element, int flag, boolean value) {
        // An existing record is reused, so setting flag 2 of event 5 on level 1 twice leaves one
        // record holding the last value.
        short[] rec = find(flags, level, element, flag);
        if (rec == null) {
            // All arguments are narrowed to short, and the value starts at 0 before it is set just
            // below.
            rec = new short[] { (short) level, (short) element, (short) flag, 0 };
            flags.addElement(rec);
        }
        rec[3] = (short) (value ? 1 : 0);
    }

    public static void refreshCell(int level, int element, int cell, int mode, int step) {
        short[] rec = find(cells, level, element, cell);
        if (rec == null) {
            rec = new short[] { (short) level, (short) element, (short) cell, 0, 0 };
            cells.addElement(rec);
        }
        rec[3] = (short) mode;
        rec[4] = (short) step;
    }

    // puts the changes back into the events of the level just read
    public static void show(int level) {
        int i;
        for (i = 0; i < flags.size(); i++) {
            short[] rec = (short[]) flags.elementAt(i);
            Actor2 element;
            // A record whose event is missing from the level is skipped but kept, so it still
            // applies if that event shows up later.
            if (rec[0] == level && (element = EventData.getEvent(level, rec[1])) != null) {
                element.getSideFlags()[rec[2]] = rec[3] != 0;
            }
        }
        for (i = 0; i < cells.size(); i++) {
            short[] rec = (short[]) cells.elementAt(i);
            Actor2 element;
            Equipment cell;
            if (rec[0] == level && (element = EventData.getEvent(level, rec[1])) != null
                    && (cell = element.getCell(rec[2])) != null) {
                // The step is narrowed to a byte here, as it is in write.
                cell.logic.id = rec[3];
                cell.logic.loops = (byte) rec[4];
            }
        }
    }

    public static void write(DataOutputStream out) throws IOException {
        int i;
        // The index and the step are written as single bytes, so only values from -128 to 127
        // survive a save: a step of 200 reads back as -56.
        out.writeShort(flags.size());
        for (i = 0; i < flags.size(); i++) {
            short[] rec = (short[]) flags.elementAt(i);
            out.writeShort(rec[0]);
            out.writeShort(rec[1]);
            out.writeByte(rec[2]);
            out.writeBoolean(rec[3] != 0);
        }
        out.writeShort(cells.size());
        for (i = 0; i < cells.size(); i++) {
            short[] rec = (short[]) cells.elementAt(i);
            out.writeShort(rec[0]);
            out.writeShort(rec[1]);
            out.writeByte(rec[2]);
            out.writeShort(rec[3]);
            out.writeByte(rec[4]);
        }
    }

    public static void read(DataInputStream in) throws IOException {
        int i, n;
        // Clearing first makes the loaded records replace the ones in memory instead of adding to
        // them.
        refresh();
        n = in.readShort();
        for (i = 0; i < n; i++) {
            // Java evaluates array initializers left to right, so the reads happen in the same
            // order write used.
            flags.addElement(new short[] { in.readShort(), in.readShort(), in.readByte(), (short) (in.readBoolean() ? 1 : 0) });
        }
        n = in.readShort();
        for (i = 0; i < n; i++) {
            cells.addElement(new short[] { in.readShort(), in.readShort(), in.readByte(), in.readShort(), in.readByte() });
        }
    }
}
