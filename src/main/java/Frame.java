/**
 * Frame data fields; index starts at -1 and the others at zero.
 */
public final class Frame {

    public short index;
    public byte delay;
    public byte flip;
    public short dx;
    public short dy;

    public Frame(ScriptState owner) {
        index = -1;
    }
}
