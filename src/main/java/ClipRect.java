/*
 * Rect subtype that makes its own x, y, width and height the clip region of a Graphics.
 */
import javax.microedition.lcdui.Graphics;

public final class ClipRect extends Rect {
	public ClipRect() {
	}

	public ClipRect(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public final void applyClip(Graphics g) {
		g.setClip(this.x, this.y, this.width, this.height);
	}
}
