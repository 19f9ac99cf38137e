/**
 * Plain pair; both fields default to zero.
 */
public final class Offset {
	public int position;
	public short length;
}
