/**
 * Mutable holder of one public boolean, value, with no logic of its own.
 */
public final class BoolValueOp {
    public boolean value;
}
