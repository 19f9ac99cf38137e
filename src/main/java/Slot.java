public final class Slot {
    public NodeTree actor;
    public int count;

    public Slot(ScriptRunner runner, NodeTree actor) {
        this.actor = actor;
        this.count = 1;
    }
}
