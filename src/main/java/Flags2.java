/**
 * Holds one mutable byte that starts at zero on construction.
 */
public final class Flags2
{
    public byte value;

    public Flags2()
    {
        value = 0;
    }
}
