/**
 * Tracks a viewport's top-left corner inside a world of known size, clamped so the view stays
 * within the world. setPosition and centerOn jump straight to a place, while moveTowards steps
 * toward the centred place by at most speed per axis on each call. setWorldSize and setViewSize
 * should be called first, because every clamp reads both sizes. target holds an int where -1 means
 * none.
 */
public final class Camera
{
	private int x;
	private int y;
	private int worldW;
	private int worldH;
	private int viewW;
	private int viewH;
	/**
	 * -1 means no target, and hasTarget tests for exactly this value.
	 */
	private int target = -1;
	public static byte[] STEP_TABLE = {2, 4, 8, 16, 32, 64};

	public final int getX()
	{
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final int getViewW() {
		return this.viewW;
	}

	public final int getViewH() {
		return this.viewH;
	}

	public final void setWorldSize(int w, int h) {
		this.worldW = w;
		this.worldH = h;
	}

	public final void setViewSize(int w, int h) {
		this.viewW = w;
		this.viewH = h;
	}

	public final void setTarget(int v) {
		this.target = v;
	}

	public final int getTarget() {
		return this.target;
	}

	public final boolean hasTarget() {
		boolean result = false;
		if (this.target != -1)
			result = true;
		return result;
	}

	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
		clampPosition();
	}

	public final void centerOn(int px, int py, int pw, int ph)
	{
		// Offsets by half the spare space so the rect's centre meets the view's centre; e.g. viewW
		// 240, pw 16, px 100 gives x = 100 - 112 = -12, which clamping raises to 0.
		this.x = (px - (this.viewW - pw) / 2);
		this.y = (py - (this.viewH - ph) / 2);
		clampPosition();
	}

	public final boolean isCenteredOn(int px, int py, int pw, int ph)
	{
		boolean result = false;
		int x = px - (this.viewW - pw) / 2;
		int y = py - (this.viewH - ph) / 2;
		x = clampX(x);
		y = clampY(y);
		if ((this.x == x) && (this.y == y))
			result = true;
		return result;
	}

	public final void moveTowards(int px, int py, int pw, int ph, int speed)
	{
		// The goal is clamped before stepping, so a camera that starts inside the bounds also
		// stays inside them.
		int x = px - (this.viewW - pw) / 2;
		int y = py - (this.viewH - ph) / 2;
		x = clampX(x);
		y = clampY(y);

		int dx = x - this.x;
		// The step is capped at the remaining distance, so the camera lands exactly on the goal;
		// dx 5 with speed 8 moves 5, and dx 0 moves 0.
		int stepX = Math.abs(dx) < speed ? Math.abs(dx) : speed;
		this.x += (dx > 0 ? stepX : -stepX);

		int dy = y - this.y;
		int stepY = Math.abs(dy) < speed ? Math.abs(dy) : speed;
		this.y += (dy > 0 ? stepY : -stepY);
	}

	private void clampPosition()
	{
		this.x = clampX(this.x);
		this.y = clampY(this.y);
	}

	private int clampX(int x)
	{
		// A world narrower than the view is centred, which gives a negative offset: worldW 160 and
		// viewW 240 give x = -80 >> 1 = -40.
		if (this.worldW < this.viewW) {
			x = this.worldW - this.viewW >> 1;
		} else {
			if (x < 0) x = 0;
			if (x > this.worldW - this.viewW) {
				x = this.worldW - this.viewW;
			}
		}
		return x;
	}

	private int clampY(int y)
	{
		if (this.worldH < this.viewH) {
			y = this.worldH - this.viewH >> 1;
		} else {
			if (y < 0) y = 0;
			if (y > this.worldH - this.viewH) {
				y = this.worldH - this.viewH;
			}
		}
		return y;
	}
}
