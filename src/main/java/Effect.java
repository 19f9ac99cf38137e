public final class Effect{
    boolean enemy;
    short tileX;

    byte tileY;

    int maxHp;

    int hp;

    int mp;

    TimerState cache;

    RangeTracker motion;
    
    public Effect(EffectQueue queue, boolean enemy, int x, int y, int maxHp, int hp, int mp)
    {
        super();
        cache = new TimerState();
        motion = new RangeTracker();
        this.enemy = enemy;
        tileX = (short)x;
        tileY = (byte)y;
        this.maxHp = maxHp;
        this.hp = hp;
        this.mp = mp;
        cache.setLimit(1);
        cache.reset();
        if(!enemy)
        {
            motion.bind(GameMain.moveTable.getMove(UiLayout.panel.group));
            return;
        } else
        {
            motion.bind(GameMain.moveTable.getMove(UiLayout.panel.sprite));
        }
    }
}
