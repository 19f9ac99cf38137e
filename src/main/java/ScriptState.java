/**
 * Holds a mode and step, plus either a Selection or a Frame chosen by mode; both start null.
 */
public class ScriptState {
    public byte mode;
    public byte step;
    public Selection primary;
    public Frame secondary;

    public ScriptState(EntityDef player) {
        step = 0;
    }

    public ScriptState() {
    }
}
