/**
 * Holds two Instruction objects, left and right, both created with the pair.
 */
public final class InstructionPair {
    public Instruction left = new Instruction();
    public Instruction right = new Instruction();
}
