/**
 * One ItemList rule: an item type, a negated flag, a chance flag and a threshold in thousandths.
 */
public final class Rule {
	public byte type;
	public boolean negated;
	public boolean chance;
	public short threshold;
}
