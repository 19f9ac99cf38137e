/**
 * Plain data holder whose damage, cooldown and delay start at zero and whose active flag starts
 * false; its object references start null.
 */
public final class HitInfo
{
    public byte kind;
    public short itemId;
    public Instruction position;
    public short damage;
    public short cooldown;
    public short delay;
    public boolean active;
    public Color owner;

    public HitInfo()
    {
        damage = 0;
        cooldown = 0;
        delay = 0;
        active = false;
    }
}
