/**
 * Holds an x and y position as shorts; the int constructor narrows both by casting, so values
 * beyond the short range wrap around.
 */
public final class ShortPair2 {
    public short posX;
    public short posY;

    public ShortPair2() {
        super();
    }

    public ShortPair2(int x, int y) {
        super();
        this.posX = (short) x;
        this.posY = (short) y;
    }
}
