// One row of an ObjectLayer (table 1): a row as Layout's, a Definition
public final class ObjectItem extends Definition {
    public ObjectItem(ObjectLayer layer) {
        super(null);
    }

    public final String getText() {
        return getName();
    }

    public final int getValue() {
        return getId();
    }
}
