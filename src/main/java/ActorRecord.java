/**
 * Public holder of an actor's kind, a visibility flag that starts true, and its condition, stat,
 * animation and physics objects.
 */
public final class ActorRecord {
    public byte kind;
    public boolean visible = true;
    public ToggleCondition bodyData;
    public Condition skinData;
    public ToggleCondition headData;
    public StatPair weaponData;
    public Condition2 effectData;
    public ActionSlot animation;
    public Toggle2 physics;
}
