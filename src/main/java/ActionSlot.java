/**
 * Holds two Instruction objects, both created with the slot, and a kind byte.
 */
public final class ActionSlot {
    public Instruction first = new Instruction();
    public byte kind;
    public Instruction second = new Instruction();
}
