/**
 * Pairs an int value with a short tag; both start at zero.
 */
public final class ValueEntry
{
    public int value;
    public short tag;

    public ValueEntry()
    {
    }
}
