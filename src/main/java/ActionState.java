/**
 * Groups a kind tag, a short value, an optional Instruction and a TimerState created up front.
 */
public final class ActionState {
    public byte kind;
    public short value;
    public Instruction extra;
    public TimerState cache = new TimerState();
}
