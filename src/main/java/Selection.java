/**
 * Holds two shorts that default to -1 when absent, and a mode byte.
 */
public final class Selection {
    public short first = -1, second = -1;
    public byte mode;

    public Selection(ScriptState state) {
    }
}
