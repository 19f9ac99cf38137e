/*
 * A stack of one item that can carry sockets. Built from an item, it takes its socket count from
 * the item's template and opens the first few; items without a template get none. copyFrom copies
 * every opened socket into a new Position. save and load write the flag, the socket count, and for
 * each socket a presence flag followed by its data. getLabel combines the stats of the item and of
 * every item held in its sockets, and the counters report sockets opened, filled and in total.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// A stack of one item in a container or equipment slot, with its sockets
public final class SkillNode extends Counter {
    /**
     * Set only by the item constructor, when the item has at least one socket; cleared by reset,
     * and carried over by copyFrom and load.
     */
    public boolean upgradable;
    // null: socket not opened; an unoccupied Position: open and empty
    public Position[] sockets;

    public SkillNode() {
        this.sockets = new Position[0];
    }

    public SkillNode(Position item, int count) {
        super.copyFrom(item);
        this.setCount(count);
        // No template means the item has no sockets at all.
        SkillTemplate template = this.getGroupData();
        if (template != null) {
            // equipment: cost is the socket count, cooldown the sockets open at first
            this.sockets = new Position[template.getSocketCount()];
            // Opening stops at the socket count: with 4 sockets and 2 open at first, sockets 0 and
            // 1 get empty Positions and 2 and 3 stay null; with 3 sockets and 5 open, all 3 open.
            for (int i = 0; i < template.getOpenSockets() && i < this.sockets.length; i++) {
                this.sockets[i] = new Position();
            }
        } else {
            this.sockets = new Position[0];
        }
        this.upgradable = this.sockets.length > 0;
    }

    public final void reset() {
        super.reset();
        this.upgradable = false;
        this.sockets = new Position[0];
    }

    public final void copyFrom(SkillNode node) {
        super.copyFrom(node);
        this.upgradable = node.upgradable;
        // Each opened socket gets its own new Position, so changing the copy's sockets leaves the
        // source alone; unopened sockets stay null.
        this.sockets = new Position[node.sockets.length];
        for (int i = 0; i < this.sockets.length; i++) {
            if (node.sockets[i] != null) {
                this.sockets[i] = new Position();
                this.sockets[i].copyFrom(node.sockets[i]);
            }
        }
    }

    public final SkillTemplate getTemplate() {
        return this.getGroupData();
    }

    public final int getSlotValue() {
        return this.getFlatIndex();
    }

    // Same item: stacks may merge
    public final boolean matches(Position item) {
        return this.isValid() && this.sameAs(item);
    }

    public final int count() {
        return this.getCount();
    }

    public final void add(int amount) {
        this.addCount(amount);
    }

    public final void subtract(int amount) {
        this.subtractCount(amount);
    }

    public final int sortKey() {
        return this.getFlatIndex();
    }

    public final void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        stream.writeBoolean(this.upgradable);
        // The count is one byte, and load reads it back as a signed byte.
        stream.writeByte(this.sockets.length);
        for (int i = 0; i < this.sockets.length; i++) {
            if (this.sockets[i] == null) {
                // false marks an unopened socket, which load leaves null instead of creating a
                // Position.
                stream.writeBoolean(false);
            } else {
                stream.writeBoolean(true);
                this.sockets[i].save(stream);
            }
        }
    }

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.upgradable = stream.readBoolean();
        this.sockets = new Position[stream.readByte()];
        for (int i = 0; i < this.sockets.length; i++) {
            if (stream.readBoolean()) {
                this.sockets[i] = new Position();
                this.sockets[i].load(stream);
            }
        }
    }

    // The stat text of the item and of what its sockets hold
    public final String getLabel() {
        Vector stats = new Vector();
        // The same variable is reused for each socket's item in the loop below.
        Equipment2 item = this.getTarget();
        if (item != null) {
            // Each item's modifiers are merged into one vector, so stats repeated across the item
            // and its sockets are described once at the end.
            StatModifiers.mergeInto(stats, item.getIcon());
        }
        for (int i = 0; i < this.sockets.length; i++) {
            if (this.sockets[i] != null && (item = this.sockets[i].getTarget()) != null) {
                StatModifiers.mergeInto(stats, item.getIcon());
            }
        }
        return StatModifiers.describe(stats);
    }

    public final int getRank() {
        return this.upgradable ? 1 : 0;
    }

    // Sockets opened
    public final int getLevel() {
        int n = 0;
        for (int i = 0; i < this.sockets.length; i++) {
            if (this.sockets[i] != null) {
                n++;
            }
        }
        return n;
    }

    // Sockets filled
    public final int getExp() {
        int n = 0;
        for (int i = 0; i < this.sockets.length; i++) {
            // A socket counts as filled only if it is opened and occupied: with 4 sockets, 2
            // opened and 1 of those occupied, getLevel gives 2, getExp 1 and getMaxLevel 4.
            if (this.sockets[i] != null && this.sockets[i].isOccupied()) {
                n++;
            }
        }
        return n;
    }

    public final int getMaxLevel() {
        return this.sockets.length;
    }

    // What socket i holds
    public final int getBonus(int i) {
        // -1 stands for an index out of range or an unopened socket; an open, empty socket returns
        // whatever its Position's getFlatIndex gives.
        return i >= 0 && i < this.sockets.length && this.sockets[i] != null ? this.sockets[i].getFlatIndex() : -1;
    }
}
