/**
 * Mutable group record with a minimum x and y, four flags starting false and an entries array left
 * null.
 */
public final class Group2 {
    public short minX;
    public short minY;
    public boolean[] flags = new boolean[4];
    public Pair[] entries;
}
