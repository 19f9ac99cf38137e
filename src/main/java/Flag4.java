/**
 * Holds one public enabled flag, false until set.
 */
public final class Flag4 {
	public boolean enabled;
}
