/**
 * Holds a short kind, an int amount and a short level.
 */
public final class Stats2 {
	public short kind;
	public int amount;
	public short level;
}
