/**
 * Boolean option that starts enabled.
 */
public final class Option {
    public boolean enabled = true;
}
