/**
 * Plain holder of a short count and a ready flag, with no logic.
 */
public final class Cooldown {
    public short count;
    public boolean ready;
}
