/**
 * Mutable spawn record, active by default, with a fresh source Instruction and a null target.
 */
public final class Spawn {
    public boolean active = true;
    public Instruction target;
    public Instruction source = new Instruction();
    public byte priority;
    public int timeout;
    public short hits;
}
