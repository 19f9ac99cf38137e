public final class StoreHolder {
    public Data store;

    public StoreHolder() {
        super();
        this.store = new Data();
    }

}
