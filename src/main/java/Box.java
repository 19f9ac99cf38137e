// A page's range: its value drawn as a number in the digits of a frame (FrameTable.drawNumber),
// at offsetX, offsetY from the element, with a plus sign when showPlus is set.
public final class Box {
    /**
     * -1 until a frame is assigned.
     */
    public short frameId = -1;
    public byte align;
    public boolean showPlus;
    public short offsetX;
    public short offsetY;
}
