/**
 * Pairs an Instruction created by the constructor with a short id.
 */
public final class Holder {

    public Instruction data;
    public short id;

    public Holder() {
        data = new Instruction();
    }
}
