/**
 * Public coordinate, layer and size fields, all zero after construction.
 */
public final class PlacementData
{
    public short x;
    public short y;
    public byte layer;
    public short width;
    public short height;

    public PlacementData(Layout layout)
    {
    }
}
