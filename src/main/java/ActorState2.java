/**
 * Mutable per-actor state: facing, timers, health, combat and speed values, with directions and
 * short timers starting at -1 and two owned TimerState objects.
 */
public final class ActorState2 {
    public boolean active;
    public byte dirA = -1, dirB = -1;
    public short timerA = -1, timerB = -1;
    public boolean flipped;
    public short hp, maxHp;
    public short attack, defense;
    public boolean dead;
    public short speedA, speedB;
    public short rangeA, rangeB;
    public TimerState primaryTimer = new TimerState();
    public TimerState secondaryTimer = new TimerState();
}
