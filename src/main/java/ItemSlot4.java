/**
 * Wraps the trigger or link entry at an index together with its animation descriptor. A type-0
 * descriptor starts its state at the current fight turn, and type 1 starts at zero. fallback
 * records the turn at creation.
 */
public final class ItemSlot4 {
    public short index;
    public short state;
    public EntityDef2 template;
    Tile descriptor;
    public TimerState stats = new TimerState();
    short fallback = (short) FightDataLoader.turn;

    public ItemSlot4(int targetIndex) {
        this.index = (short) targetIndex;
        this.template = GameMain.saveManager.getTriggerOrLinkAt(targetIndex);
        this.descriptor = this.template.animation;
        switch (this.descriptor.type) {
            case 0:
                this.state = (short) FightDataLoader.turn;
                return;
            case 1:
                this.state = 0;
                return;
            default:
                return;
        }
    }
}
