/**
 * Binds a NodeTree script to a count that starts at one.
 */
public final class Slot {
    public NodeTree script;
    public int count;

    public Slot(ScriptRunner runner, NodeTree script) {
        this.script = script;
        this.count = 1;
    }
}
