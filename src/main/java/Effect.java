/**
 * Describes one pending effect: its side, delay, icon slot, value and screen position. The delay
 * is narrowed to a short and the icon slot to a byte, so larger inputs wrap. The constructor sets
 * the timer limit to 1 and resets it. It then binds the motion tracker to the move named by
 * UiLayout.panel: partyMove when the effect is not an enemy's, troopMove when it is.
 */
public final class Effect{
    boolean enemy;
    short delay;

    byte iconSlot;

    int value;

    int x;

    int y;

    TimerState cache;

    RangeTracker motion;
    
    public Effect(EffectQueue queue, boolean enemy, int delay, int iconSlot, int value, int x, int y)
    {
        super();
        cache = new TimerState();
        motion = new RangeTracker();
        this.enemy = enemy;
        this.delay = (short)delay;
        this.iconSlot = (byte)iconSlot;
        this.value = value;
        this.x = x;
        this.y = y;
        cache.setLimit(1);
        cache.reset();
        if(!enemy)
        {
            motion.bind(GameMain.moveTable.getMove(UiLayout.panel.partyMove));
            return;
        } else
        {
            motion.bind(GameMain.moveTable.getMove(UiLayout.panel.troopMove));
        }
    }
}
