/**
 * Holds a single tag byte, zero until set.
 */
public final class Marker2 {
    public byte tag;
}
