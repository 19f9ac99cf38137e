/**
 * Key/value pair of shorts whose key starts at -1 and value at 0.
 */
public final class ShortPair
{
    public short key;
    public short value;

    public ShortPair()
    {
        key = -1;
    }
}
