/**
 * Holds two Instruction objects, created with it, and a short count.
 */
public final class DualBuffer {
    public Instruction first = new Instruction();
    public short count;
    public Instruction second = new Instruction();
}
