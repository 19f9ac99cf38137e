/*
 * Reads scenes from a stream, each one a UTF name and a byte-counted row of short cell values, and
 * serves names and cells by index.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SceneTable {
    private char[][] names;
    public short[][] cells;

    public final boolean isValidScene(int i) {
        if (i >= 0 && i < cells.length) {
            return true;
        }
        return false;
    }

    /**
     * -1 flags a scene or cell out of range, which differs from an absent cell that reads as 0.
     */
    public final short getCell(int scene, int i) {
        if (isValidScene(scene)
                && i >= 0
                && i < cells[scene].length) {
            return cells[scene][i];
        }
        return -1;
    }

    public final String getName(int i) {
        return new String(names[i]);
    }

    /**
     * Stream format: a short scene count, then for each scene a UTF name, a byte count, and for
     * each cell a presence boolean followed by a short when true. Absent cells stay 0, not -1.
     */
    public final void readScenes(DataInputStream in) throws IOException {
        short size = in.readShort();
        names = new char[size][];
        cells = new short[size][];
        for (int i = 0; i < size; i++) {
            String tmp = in.readUTF();
            names[i] = tmp.toCharArray();
            byte cnt = in.readByte();
            cells[i] = new short[cnt];
            for (int j = 0; j < cnt; j++) {
                if (in.readBoolean()) {
                    cells[i][j] = in.readShort();
                }
            }
        }
    }
}
