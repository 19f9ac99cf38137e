/**
 * Two-field record that defaults to no alpha support and an empty model string.
 */
public final class MessageEntry
{
    public boolean supportsAlpha;
    public String model;

    public MessageEntry()
    {
        supportsAlpha = false;
        model = "";
    }
}
