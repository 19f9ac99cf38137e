/**
 * Holds one Instruction, created with it, and an enabled flag.
 */
public final class Toggle2 {
    public Instruction value = new Instruction();
    public boolean enabled;
}
