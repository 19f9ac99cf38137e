/*
 * Maps slot numbers to frame-sequence indices read from a stream. It draws or returns part
 * rectangles through FrameTable only when the mapped index passes FrameTable.isValidIndex.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class IndexTable {
    private short[] indices;

    /**
     * Stream format: a short count, then for each entry a presence boolean followed by a short
     * when true; absent entries hold -1.
     */
    public final void readIndices(DataInputStream in) throws IOException {
        short size = in.readShort();
        indices = new short[size];
        for (int i = 0; i < size; i++) {
            indices[i] = -1;
            if (in.readBoolean()) {
                indices[i] = in.readShort();
            }
        }
    }

    /**
     * An index out of range and an absent entry both yield -1.
     */
    public final short getIndex(int i) {
        if (i >= 0 && i < indices.length) {
            return indices[i];
        }
        return -1;
    }

    public final void drawIndexed(Graphics g, TimerState r, int idx, int x, int y) {
        short i = getIndex(idx);
        if (FrameTable.isValidIndex(i)) {
            FrameTable.drawSequenceFrame(g, i, r, x, y);
        }
    }

    public final Rect[] getParts(int idx, int direction) {
        short i = getIndex(idx);
        if (FrameTable.isValidIndex(i)) {
            return FrameTable.getPartRects(i, 0);
        }
        return null;
    }
}
