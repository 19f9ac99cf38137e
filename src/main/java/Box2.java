/**
 * Wraps one Instruction, which the constructor creates, so content starts non-null.
 */
public final class Box2 {
    public Instruction content;

    public Box2() {
        content = new Instruction();
    }
}
