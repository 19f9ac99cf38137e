/**
 * Mutable attack record; target starts at -1 and the other fields start at zero or false.
 */
public final class AttackInfo {
    public boolean alive;
    public short damage;
    public short target = -1;
    public short cooldown;
    public short range;
    public byte level;
}
