/**
 * Holds a short index that starts at -1 until it is set.
 */
public final class Link {
    public short index;

    public Link() {
        index = -1;
    }
}
