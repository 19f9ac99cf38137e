/**
 * Holds one Instruction, created with the holder.
 */
public final class SingleOp {
    public Instruction entry = new Instruction();
}
