/**
 * Holds a single enabled switch that starts out false.
 */
public final class Flags
{
    public boolean enabled;

    public Flags()
    {
        enabled = false;
    }
}
