/**
 * Mutable wrapper around a single public byte value.
 */
public final class ByteBox {
	public byte value;
}
