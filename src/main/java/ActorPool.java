/*
 * Keeps a fixed set of Unit cells, each paired by index with a RangeTracker that nudges its
 * position on every draw. load overwrites each cell's base position and type from a stream.
 * resetAll moves every cell back to its base and clears its move and attack tracks. draw paints
 * cells in order of type value, drawing the move frame, extra path frames, and then attack and
 * effect frames. isReady reports whether a cell's tracker and all three of its tracks have
 * finished.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ActorPool {
    public Unit[] cells;
    public RangeTracker[] motions;
    /**
     * Sentinel passed to the queue methods to clear a track; Stats.getParam also returns it when
     * no link matches.
     */
    public static short noValue = -1;

    public ActorPool(int n) {
        cells = new Unit[n];
        motions = new RangeTracker[n];
        for (int i = 0; i < cells.length; i++) {
            // 动画棋子位置初始化
            cells[i] = new Unit(this, i * GameData2.tileSize, 0, i);
            // Trackers share indexes with cells, and draw and isReady both rely on that pairing.
            motions[i] = new RangeTracker();
        }
    }

    public final void resetAll() {
        for (int i = 0; i < cells.length; i++) {
            Unit cell;
            (cell = cells[i]).active = true;
            cell.visible = true;
            cell.x = cell.baseX;
            cell.y = cell.baseY;
            cell.queueMove(noValue, -1); // 初始设置为空
            cell.queueAttack(noValue, -1);
        }
    }

    /**
     * An index outside the pool reports true. Inside it, the tracker and the move, attack and
     * effect tracks must all be finished.
     */
    public final boolean isReady(int index) {
        if ((index >= 0) && (index < cells.length)) {
            Unit cell;
            return motions[index].isDone() && (cell = cells[index]).moveTrack.isEmpty()
                    && cell.attackTrack.isEmpty() && cell.effectTrack.isEmpty();
        }
        else
            return true;
    }

    // first locxco second locyco third somesettings
    public final void load(DataInputStream is) throws IOException {
        // Reads exactly one 5-byte record per cell (short, short, byte), so the stream must hold
        // as many records as the pool was sized for.
        for (int i = 0; i < cells.length; i++) {
            Unit cell;
            (cell = cells[i]).baseX = is.readShort();
            cell.baseY = is.readShort();
            cell.type = is.readByte();
        }
    }

    // 按type逐层绘制
    public final void draw(Graphics g, int u, int v) {
        Unit cell;
        RangeTracker motion;
        int drawX;
        int drawY;
        // The outer loop walks type values 0 to n-1, and the inner loop finds the first cell with
        // that type. Because of the break, a second cell with the same type is never drawn, and a
        // type outside 0 to n-1 never draws. Up to n*n checks are made.
        for (int i = 0; i < cells.length; i++)
            for (int q = 0; q < cells.length; q++)
                if ((cell = cells[q]).type == i) {
                    motion = motions[q];
                    // The tracker offset is added into the stored position on every draw, even for
                    // hidden or inactive cells, so motion builds up frame by frame.
                    drawX = cell.x += motion.getDx();
                    drawY = cell.y += motion.getDy();
                    motion.advance();
                    int k;
                    int l;
                    k = drawX;
                    l = drawY;
                    if (cell.active && cell.visible) {
                        Slot4 sprite;
                        // Nothing is drawn unless the move track holds a valid frame; the path,
                        // attack and effect frames are all nested under that check.
                        if (FrameTable.isValidIndex((sprite = cell.moveTrack).index)) {
                            byte tileSize = GameData2.tileSize;
                            // Frames are drawn centred on the tile. With a tileSize of 16, a cell
                            // at (32, 0) and u = v = 0 draws at (40, 8).
                            FrameTable.drawFrame(g, sprite.index, sprite.timer, k + tileSize / 2 + u, l + tileSize / 2 + v);
                            // Path frames stop at the first entry with an invalid index, even if
                            // later entries are valid.
                            for (int j = 0; j < cell.paths.size()
                                    && FrameTable.isValidIndex((sprite = (Slot4) cell.paths.elementAt(j)).index); j++) {
                                FrameTable.drawFrame(g, sprite.index, sprite.timer, k + tileSize / 2 + u, l + tileSize / 2 + v);
                            }
                            if (FrameTable.isValidIndex((sprite = cell.attackTrack).index)) {
                                // A finished attack track is cleared with the sentinel instead of
                                // being drawn that frame.
                                if (sprite.isEmpty())
                                    cell.queueAttack(noValue, -1);
                                else
                                    FrameTable.drawFrame(g, sprite.index, sprite.timer, k + tileSize / 2 + u, l + tileSize / 2 + v);
                            }
                            if (FrameTable.isValidIndex((sprite = cell.effectTrack).index)) {
                                // The effect track follows the same rule: clear it if finished,
                                // otherwise draw it.
                                if (sprite.isEmpty())
                                    cell.queueEffect(noValue, -1);
                                else
                                    FrameTable.drawFrame(g, sprite.index, sprite.timer, k + tileSize / 2 + u, l + tileSize / 2 + v);
                            }
                        }
                    }
                    break;
                }
    }
}
