import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the text zone of a screen part: its text laid out one character per cell, a page at a time
public final class TextBox {
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // length of the text last drawn
    private static int textLength;

    public short boxX;
    public short boxY;
    private short width;
    private short height;
    private int color;
    public byte looping;   // 0 at once, 1-3 slide in (from below, the right, the left), 4 typed then scrolled, 5 typed page by page
    public byte paused;     // steps of the running slide or scroll, done at 5
    public byte limit;      // steps skipped by the last key

    public static int getTextLength() {
        return textLength;
    }

    public final void load(DataInputStream in) throws IOException {
        boxX = in.readShort();
        boxY = in.readShort();
        width = in.readShort();
        height = in.readShort();
        color = in.readInt();
        looping = in.readByte();
    }

    private int getColumns() {
        int n = width / font.charWidth('\u56fd');
        return n > 0 ? n : 1;
    }

    // characters on one page
    public final int getPhase() {
        int n = height / font.getHeight();
        return getColumns() * (n > 0 ? n : 1);
    }

    public final void draw(Graphics g, ClipRect clip, GameObject part, int x, int y) {
        HitInfo state = part.state;
        if (state.delay == 0) {
            // a reset part starts its text again
            state.delay = 1;
            paused = (byte) (looping >= 1 && looping <= 3 ? 0 : 5);
        }
        String text = state.kind == 0 ? state.position.describe() : StringTable.getString(state.itemId);
        textLength = text.length();
        int columns = getColumns();
        int page = getPhase();
        int shown = page;
        int dx = 0;
        int dy = 0;
        switch (looping) {
            case 4:
            case 5:
                // type one more character each frame up to the page or the end
                if (state.cooldown < page && state.damage + state.cooldown < textLength) {
                    state.cooldown++;
                }
                shown = state.cooldown;
                if (looping == 4 && state.cooldown >= page && state.damage + page < textLength) {
                    // a full page scrolls up a line in five steps
                    if (++paused >= 5) {
                        state.damage += columns;
                        paused = 0;
                    }
                    dy = -paused * font.getHeight() / 5;
                    shown += columns;
                } else {
                    paused = 0;
                }
                if (state.damage + state.cooldown >= textLength) {
                    state.active = true;
                }
                break;
            default:
                if (paused < 5) {
                    paused++;
                }
                if (looping == 1) {
                    dy = (5 - paused) * height / 5;
                } else if (looping == 2) {
                    dx = (5 - paused) * width / 5;
                } else if (looping == 3) {
                    dx = -(5 - paused) * width / 5;
                }
                if (paused >= 5) {
                    state.active = true;
                }
                break;
        }
        Rect r = GameUtil.intersectRect(clip, x, y, width, height);
        g.setClip(r.x, r.y, r.width, r.height);
        g.setFont(font);
        g.setColor(color);
        int cellW = width / columns;
        CellPair cell = new CellPair(this, 0, 0);
        for (int i = 0; i < shown && state.damage + i < textLength; i++) {
            char c = text.charAt(state.damage + i);
            if (c == '\n' || cell.cellX == columns) { // a line break, or a full line: the next line
                cell = new CellPair(this, 0, cell.cellY + 1);
                if (c == '\n') {
                    continue;
                }
            }
            g.drawChar(c, x + dx + cell.cellX * cellW, y + dy + cell.cellY * font.getHeight(), Graphics.TOP | Graphics.LEFT);
            cell.cellX++;
        }
        clip.applyClip(g);
    }
}
