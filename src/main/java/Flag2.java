/**
 * Mutable holder for a single enabled flag, false until it is set.
 */
public final class Flag2 {

    public boolean enabled;
}
