/**
 * Mutable public fields; both short indices start at -1, and active starts true.
 */
public final class UnitStats
{
    public short posX = 0;
    public short posY = 0;
    
    public byte type;
    
    public short targetIndex = -1;
    
    public boolean active = true;
    public short nextIndex = -1;
    
    public byte state;
    
    public int value;
}
