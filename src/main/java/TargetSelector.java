/**
 * Resolves a target from an EntityRef and computes how far left and up the area around it reaches.
 * Kinds 0 and 1 name a frame sequence id, given directly or computed, and kinds 2 and 3 name a
 * flash layer the same way; other kinds give neither. The limit methods start from half the
 * frame's or the screen's size, then widen the result with the optional range box and shape
 * offsets.
 */
public final class TargetSelector
{
    public EntityRef targetInfo;
    public boolean hasZone;
    public boolean hasRange;
    public TextBox shape;
    public Box zone;

    public TargetSelector()
    {
        targetInfo = new EntityRef();
        hasZone = false;
        hasRange = false;
    }

    public final LayerRenderer getTarget()
    {
        switch (targetInfo.kind)
        {
        case 0:
            return null;

        case 1:
            return null;

        case 2:
            return GameMain.flashTable.getFlash(targetInfo.flashIndex);

        case 3:
            return GameMain.flashTable.getFlash(targetInfo.data.resolveValue(false));

        default:
            return null;
        }
    }

    /**
     * Returns -1 for layer kinds and unknown kinds, so FrameTable.isValid rejects the id for them.
     */
    public final short getTargetId()
    {
        short targetId = -1;

        switch (targetInfo.kind)
        {
        case 0:
            targetId = targetInfo.index;
            break;

        case 1:
            targetId = targetInfo.data.getWord();
            break;

        default:
            break;
        }

        return targetId;
    }

    /**
     * Returns the smallest left offset. A frame 40 wide gives -20, and a range offset of -30 then
     * lowers it to -30. With no valid frame or layer, the start value 100000 stays unless an
     * optional offset is smaller.
     */
    public final int getLeftLimit()
    {
        int n1 = 100000;
        int n2 = 0;
        short id = getTargetId();
        LayerRenderer target = getTarget();

        if (FrameTable.isValid(id))
        {
            n2 = FrameTable.getPartWidth(id);
            n1 = -n2 / 2;
        }

        // A layer target overrides the frame width with the screen width.
        if (target != null)
        {
            n2 = GameMain.screenWidth;
            n1 = -n2 / 2;
        }

        if (hasRange && zone.offsetX < n1)
        {
            n1 = zone.offsetX;
        }

        if (hasZone && shape.boxX < n1)
        {
            n1 = shape.boxX;
        }

        return n1;
    }

    /**
     * Applies the same rule vertically, using heights and the Y offsets.
     */
    public final int getTopLimit()
    {
        int n1 = 100000;
        int n2 = 0;
        short id = getTargetId();
        LayerRenderer target = getTarget();

        if (FrameTable.isValid(id))
        {
            n2 = FrameTable.getPartHeight(id);
            n1 = -n2 / 2;
        }

        if (target != null)
        {
            n2 = GameMain.screenHeight;
            n1 = -n2 / 2;
        }

        if (hasRange && zone.offsetY < n1)
        {
            n1 = zone.offsetY;
        }

        if (hasZone && shape.boxY < n1)
        {
            n1 = shape.boxY;
        }

        return n1;
    }
}
