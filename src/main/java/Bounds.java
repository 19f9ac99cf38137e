/**
 * Plain holder for a short position, a kind byte and an enabled flag.
 */
public final class Bounds {
    public short posX, posY;
    public byte kind;
    public boolean enabled;
}
