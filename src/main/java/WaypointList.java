/*
 * Holds a list of point offsets, either read from a stream as short pairs or interpolated along a
 * straight line. getX and getY return 0 for out-of-range indices.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class WaypointList
{
    public ShortPair2[] points;
    
    public WaypointList()
    {
    }
    
    public WaypointList(int x1, int y1, int x2, int y2, int step)
    {
        // Builds step + 1 points relative to (x1, y1), with integer division truncating, and step
        // must not be 0. From 0,0 to 10,5 in 4 steps gives 0,0 2,1 5,2 7,3 10,5.
        points = new ShortPair2[step + 1];
        
        for (int i = 0; i < points.length; i++)
        {
            points[i] = new ShortPair2((x2 - x1) * i / step, (y2 - y1) * i / step);
        }
    }
    
    public final void read(DataInputStream dis) throws IOException
    {
        short height = dis.readShort();
        points = new ShortPair2[height];
        for (int i = 0; i < height; i++)
        {
            points[i] = new ShortPair2();
            points[i].posX = dis.readShort();
            points[i].posY = dis.readShort();
        }
    }

    public final boolean isValid(int index)
    {
        return index >= 0 && index < points.length;
    }
    
    public final int getX(int index)
    {
        if (isValid(index))
        {
            return points[index].posX;
        }        
        return 0;
    }
    
    public final int getY(int index)
    {
        if (isValid(index))
        {
            return points[index].posY;
        }        
        return 0;
    }
}
