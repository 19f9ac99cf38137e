/**
 * Holds two Instruction objects, left and right, each created with the pair.
 */
public final class JxPair {
    public Instruction left = new Instruction();
    public Instruction right = new Instruction();
}
