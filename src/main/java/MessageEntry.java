public final class MessageEntry
{
    public boolean visible;
    public String text;

    public MessageEntry()
    {
        visible = false;
        text = "";
    }
}
