public final class StatusFlags
{
    public boolean enabled;
    public byte level;

    public StatusFlags()
    {
    }
}
