/*
 * Reads x, y and z as shorts and then the animation data, in that order. flag is not read from the
 * stream and stays 0 here.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SpawnData
{
    public short x;
    public short y;
    public short z;
    public Animation info;
    public short flag;

    public SpawnData()
    {
        info = new Animation();
    }

    public final void readFromStream(DataInputStream in)
    throws IOException
    {
        x = in.readShort();
        y = in.readShort();
        z = in.readShort();
        info.readAnimation(in, true);
    }
}
