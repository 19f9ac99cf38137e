/**
 * Trigger record with a fresh condition Instruction, done and repeat flags, a kind and a delay.
 */
public final class Trigger3 {
    public Instruction condition = new Instruction();
    public boolean done;
    public boolean repeat;
    public byte kind;
    public short delay;
}
