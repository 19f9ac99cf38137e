/**
 * Record with an id, a parent that starts at -1, and a children Command created by the
 * constructor.
 */
public final class Record2 {
    public short id;
    public short parent;
    public Command children;

    public Record2() {
        parent = -1;
        children = new Command();
    }
}
