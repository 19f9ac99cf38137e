/*
 * Loads a list of Counter objects from a stream, a one-byte count followed by each counter's own
 * data, and offers bounds-checked access to them.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class ModuleList
{
    public Counter[] items;

    public final int size()
    {
        return items.length;
    }

    public final Counter getItem(int index)
    {
        // Out-of-range indices return null instead of throwing.
        if (index >= 0 && index < items.length)
        {
            return items[index];
        }

        return null;
    }

    public void readFromStream(DataInputStream stream)
    throws IOException
    {
        byte n = stream.readByte();
        // The count is read as a signed byte, so a list holds at most 127 entries.
        items = new Counter[n];

        for (int i = 0; i < n; ++i)
        {
            items[i] = new Counter();
            items[i].load(stream);
        }
    }
}
