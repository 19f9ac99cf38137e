/**
 * Holds an enabled switch and a byte step count, which start out false and zero.
 */
public final class StatusFlags
{
    public boolean enabled;
    public byte steps;

    public StatusFlags()
    {
    }
}
