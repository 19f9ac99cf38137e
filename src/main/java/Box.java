// A page's range: a frame repeated once per unit of its value (FrameTable.drawRepeatedFrames),
// drawn at offsetX, offsetY from the element; rangeMin is the alignment, rangeMax the flag.
public final class Box {
    public short hitMapId = -1;
    public byte rangeMin;
    public boolean rangeMax;
    public short offsetX;
    public short offsetY;
}
