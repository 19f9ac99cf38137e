/**
 * Plain pair of short bounds, min and max, both zero until set.
 */
public final class Range {
    public short min;
    public short max;
}
