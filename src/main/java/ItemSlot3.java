/*
 * Holds one slot record read from a stream in a fixed order: enabled flag, two ids, count, extra
 * and kind. Until it is loaded, extra and kind default to -1; state is not set by this code.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ItemSlot3
{
    public boolean enabled;
    public short idA;
    public short idB;
    public short count;
    public short extra;
    public byte kind;
    public TimerState state;

    public ItemSlot3()
    {
        extra = -1;
        kind = -1;
    }

    public final void readFromStream(DataInputStream in)
    throws IOException
    {
        enabled = in.readBoolean();
        idA = in.readShort();
        idB = in.readShort();
        count = in.readShort();
        extra = in.readShort();
        kind = in.readByte();
    }
}
