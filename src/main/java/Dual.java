/**
 * Holds two Instructions, both created by the constructor.
 */
public final class Dual {
    public Instruction first;
    public Instruction second;

    public Dual() {
        first = new Instruction();
        second = new Instruction();
    }
}
