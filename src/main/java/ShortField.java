/**
 * Holds a single public short value, zero by default.
 */
public final class ShortField {
	public short value;
}
