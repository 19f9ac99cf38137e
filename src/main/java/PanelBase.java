/**
 * Adds nothing to Extended beyond a public no-argument constructor.
 */
public final class PanelBase extends Extended
{
    public PanelBase()
    {
    }
}
