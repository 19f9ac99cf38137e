/**
 * Holds one IndexList, created along with the holder and exposed directly.
 */
public final class StoreHolder {
    public IndexList store;

    public StoreHolder() {
        super();
        this.store = new IndexList();
    }

}
