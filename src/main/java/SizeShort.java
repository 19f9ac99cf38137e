/**
 * Holds a width and a height as two shorts, both starting at 0.
 */
public final class SizeShort {
    public short sizeX;
    public short sizeY;

    public SizeShort() {
        super();
    }

}
