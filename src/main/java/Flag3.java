/**
 * Mutable boolean flag, false until set.
 */
public final class Flag3 {
    public boolean set = false;
}
