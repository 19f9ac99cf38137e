/**
 * Trigger record holding a position, kind, target and flags as public fields.
 */
public final class Trigger2 {
    public short x;
    public short y;
    public byte kind;
    public short target;
    public byte flags;
}
