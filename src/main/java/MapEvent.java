/*
 * Reads one event of a flash section and, for an event carrying a frame, paints that frame cycled
 * over time. load reads a type and a duration, then only the fields that type carries. getMoveX/Y
 * share the x and y fields with frame placement, and both colour getters return the same color
 * field, so which getter means something depends on getType. draw skips the event when the layer
 * differs or FrameTable rejects its frame.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// one event of a flash section: 0 a frame drawn, 1 a move of the scene, 2 a tint, 4 an overlay, 5/7/8 marks
public final class MapEvent {
    private byte type;
    private short duration;
    private short frame = -1;
    private byte layer;   // 0 behind, 1 in front
    private byte repeatX; // 0 from the view, 1 from each target, 2 from the screen
    private byte repeatY;
    private short x;
    private short y;
    private int color;
    private TimerState timer;

    public final int getType() {
        return this.type;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getRepeatX() {
        return this.repeatX;
    }

    public final int getRepeatY() {
        return this.repeatY;
    }

    public final int getMoveX() {
        return this.x;
    }

    public final int getMoveY() {
        return this.y;
    }

    public final int getTintColor() {
        return this.color;
    }

    public final int getOverlayColor() {
        return this.color;
    }

    public final void load(DataInputStream stream) throws IOException {
        this.type = stream.readByte();
        this.duration = stream.readShort();
        // Types 0 and 1 both fill x and y, and types 2 and 4 share color. Any other type reads
        // nothing after the duration.
        switch (this.type) {
            case 0:
                this.frame = stream.readShort();
                this.layer = stream.readByte();
                this.repeatX = stream.readByte();
                this.repeatY = stream.readByte();
                this.x = stream.readShort();
                this.y = stream.readShort();
                break;
            case 1:
                this.x = stream.readShort();
                this.y = stream.readShort();
                break;
            case 2:
            case 4:
                this.color = stream.readInt();
                break;
            default:
                break;
        }
    }

    public final void draw(Graphics g, int tick, int layer, int baseX, int baseY, int viewX, int viewY, int targetX, int targetY) {
        if (layer != this.layer || !FrameTable.isValid(this.frame)) {
            return;
        }
        // Example: base 10, x 4, repeatX 1 and targetX 50 give px 64. A repeatX of 2, or any value
        // other than 0 or 1, adds nothing beyond base and x.
        int px = baseX + this.x + (this.repeatX == 0 ? viewX : this.repeatX == 1 ? targetX : 0);
        int py = baseY + this.y + (this.repeatY == 0 ? viewY : this.repeatY == 1 ? targetY : 0);
        // The timer is made on the first draw, so an event that is never drawn allocates none.
        // After release the next draw gets a fresh TimerState.
        if (this.timer == null) {
            this.timer = new TimerState();
        }
        FrameTable.drawCycledFrame(g, this.frame, this.timer, px, py, 0, tick);
    }

    public final void release() {
        this.timer = null;
    }
}
