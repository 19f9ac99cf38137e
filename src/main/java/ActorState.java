/**
 * Holds per-actor display state: a sprite holder built on the given scheduler, a node tree body,
 * and visible and active flags that both start true.
 */
public final class ActorState {
    public byte kind;
    public SpriteHolder view;
    public NodeTree body;
    public boolean visible;
    public boolean active;

    public ActorState(TaskScheduler scheduler) {
        view = new SpriteHolder(scheduler);
        visible = true;
        active = true;
    }
}
