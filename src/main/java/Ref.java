/**
 * Holds one short index that starts at -1.
 */
public final class Ref {
    public short index = -1;
}
