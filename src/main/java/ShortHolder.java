/**
 * Holds one public short value, explicitly initialized to zero.
 */
public final class ShortHolder {
	public short value = 0;
}
