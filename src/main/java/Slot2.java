/**
 * Holds an active flag, a short index, an Instruction action and Range conditions.
 */
public final class Slot2 {
	public boolean active;
	public short index;
	public Instruction action;
	public Range[] conditions;
}
