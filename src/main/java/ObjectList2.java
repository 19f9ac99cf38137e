import java.util.Vector;

/**
 * Every item must be a Counter, since both accessors cast elements. They return -1 only for an
 * out-of-range index.
 */
public final class ObjectList2 {
    public Vector items;

    public ObjectList2() {
        super();
        this.items = new Vector();
    }

    /*
     * Gets the count of items.
     */
    public final int count() {
        return this.items.size();
    }

    /*
     * Gets the item index of the Counter at index, or -1.
     */
    public final int getValueAt(int index) {
        return index >= 0 && index < this.items.size() ? ((Counter)this.items.elementAt(index)).getFlatIndex() : -1;
    }

    /*
     * Gets the count of the Counter at index, or -1.
     */
    public final int getCountAt(int index) {
        return index >= 0 && index < this.items.size() ? ((Counter)this.items.elementAt(index)).getCount() : -1;
    }

}
