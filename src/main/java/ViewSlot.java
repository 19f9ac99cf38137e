/**
 * Pairs a MapData view with a ToggleCondition; the constructor sets neither, so both start null.
 */
public final class ViewSlot {
    public MapData view;
    public ToggleCondition condition;

    public ViewSlot(Actor2 owner) {
        super();
    }

}
