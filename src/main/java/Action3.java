/**
 * Action fields; the constructor creates target, while next stays null until assigned.
 */
public final class Action3 {

    public Instruction target;
    public byte kind;
    public byte state;
    public int duration;
    public short flags;
    public int[] params;
    public Instruction next;

    public Action3() {
        target = new Instruction();
    }
}
