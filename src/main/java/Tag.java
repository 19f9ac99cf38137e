/**
 * Holds one public byte value, initialized to zero.
 */
public final class Tag {
	public byte value = 0;
}
