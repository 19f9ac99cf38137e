/**
 * Item slot fields; kind starts at -1, and the counts and cost start at zero.
 */
public final class ItemSlot2 {
    public boolean used;
    public byte kind;
    public short count;
    public short max;
    public short cost;

    public ItemSlot2() {
        kind = -1;
    }
}
