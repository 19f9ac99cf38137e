/**
 * Immutable packed ARGB colour; BLACK and PINK are shared instances whose alpha byte is 0xff.
 */
public final class Color {
	public static final Color BLACK = new Color(0xff000000);
	public static final Color PINK = new Color(0xffffafaf);

	private final int argb;

	public Color(int argb) {
		this.argb = argb;
	}

	public final int getArgb() {
		return argb;
	}
}
