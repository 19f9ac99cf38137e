/*
 * Reads an entity definition from a binary stream after the TextPair base fields, then offers
 * bounds-checked getters. The read order is fixed. First come the id, two optional slots and
 * twelve optional params, each a presence boolean followed by a short. Next comes a ScriptState
 * whose mode selects either a Selection or a Frame. Then follow the name and title strings, a
 * skipped byte and an optional ItemList. Last are byte-counted lists of events, ids, links and
 * Action2 children. Slot, param and child getters return -1 or null for out-of-range indexes.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class EntityDef extends TextPair {
    private short id;
    private short[] slots = new short[2];
    private short[] params = new short[12];
    /**
     * Created together with the entity and filled in place by load; getState hands out this same
     * object.
     */
    private ScriptState state = new ScriptState(this);
    private String name;
    private String title;
    private ItemList extra;

    public TileEntry[] events;
    public short[] ids;
    public short[] links;
    public Action2[] children;

    public void load(DataInputStream is) throws IOException {
        super.load(is);
        id = is.readShort();
        for (int i = 0; i < slots.length; i++) {
            // An absent slot stays -1, the same value getSlot returns for a bad index, so callers
            // cannot tell the two apart.
            slots[i] = -1;
            if (is.readBoolean())
                slots[i] = is.readShort();
        }
        for (int i = 0; i < params.length; i++) {
            params[i] = -1;
            if (is.readBoolean())
                params[i] = is.readShort();
        }
        state.mode = is.readByte();
        state.step = is.readByte();
        // Only modes 0 and 1 read more data. Any other mode leaves both primary and secondary
        // null.
        switch (state.mode) {
            case 0:
                state.primary = new Selection(state);
                if (is.readBoolean())
                    state.primary.first = is.readShort();
                if (is.readBoolean())
                    state.primary.second = is.readShort();
                state.primary.mode = is.readByte();
                break;
            case 1:
                state.secondary = new Frame(state);
                if (is.readBoolean())
                    state.secondary.index = is.readShort();
                state.secondary.delay = is.readByte();
                // Flip and the dx and dy offsets are in the stream only when delay equals 1;
                // otherwise none of the three is read.
                if (state.secondary.delay == 1) {
                    state.secondary.flip = is.readByte();
                    state.secondary.dx = is.readShort();
                    state.secondary.dy = is.readShort();
                }
                break;
        }
        name = is.readUTF();
        title = is.readUTF();
        // This byte is read and dropped only to move past it.
        is.readByte();
        if (is.readBoolean()) {
            extra = new ItemList();
            extra.load(is);
        }
        // Each count is a signed byte, so a list holds at most 127 entries.
        int num = is.readByte();
        events = new TileEntry[num];
        for (int i = 0; i < num; i++) {
            events[i] = new TileEntry();
            events[i].kind = is.readByte();
            // Kind 1 may carry a TextFormula behind a presence flag, and kind 2 carries an int
            // base value. Other kinds read nothing more.
            switch (events[i].kind) {
                case 1:
                    if (is.readBoolean()) {
                        events[i].formula = new TextFormula();
                        events[i].formula.read(is);
                    }
                    break;
                case 2:
                    events[i].baseValue = is.readInt();
                    break;
            }
        }
        num = is.readByte();
        ids = new short[num];
        for (int i = 0; i < num; i++) {
            ids[i] = is.readShort();
        }
        num = is.readByte();
        links = new short[num];
        for (int i = 0; i < num; i++) {
            links[i] = is.readShort();
        }
        num = is.readByte();
        children = new Action2[num];
        for (int i = 0; i < num; i++) {
            children[i] = new Action2();
            children[i].load(is);
        }
    }

    public final int getId() {
        return id;
    }

    public final short getSlot(int index) {
        if (index >= 0 && index < slots.length) {
            return slots[index];
        }
        else
            return -1;
    }

    public final short getParam(int index) {
        if (index >= 0 && index < params.length) {
            return params[index];
        }
        else
            return -1;
    }

    public final ScriptState getState() {
        return state;
    }

    public final String getName() {
        return name;
    }

    public final Action2 getChild(int index) {
        if (index >= 0 && index < children.length) {
            return children[index];
        }
        else
            return null;
    }

    public final String getTitle() {
        return title;
    }

    public final ItemList getExtra() {
        return extra;
    }

    public final int getChildCount() {
        return children.length;
    }
}
