/**
 * Mutable holder of one public boolean, paused, with no logic of its own.
 */
public final class BoolIndexOp {
    public boolean paused;
}
