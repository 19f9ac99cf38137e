/*
 * An item row built on Equipment2. load first lets the superclass read its own fields, then reads
 * from the same stream a target byte, four flags, a stock short and an optional upgrade, so the
 * file must follow that exact order. The getters only return those fields, except getMaxStack,
 * which turns the stock into a stack cap.
 */
import java.io.DataInputStream;
import java.io.IOException;

// An item of a ChTable (data.dat): what it targets, how it is used, and its socket upgrade
public final class Requirement extends Equipment2 {

    public static final class Socket {
        public byte type;
        public short chance;
    }

    private byte target;
    private boolean consumable;
    private boolean limited;
    private boolean droppable;
    private boolean stackable;
    private short stock;
    private Socket upgrade;

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.target = stream.readByte();
        this.consumable = stream.readBoolean();
        this.limited = stream.readBoolean();
        this.droppable = stream.readBoolean();
        this.stackable = stream.readBoolean();
        this.stock = stream.readShort();
        // When this presence flag is false, upgrade stays null: hasUpgrade answers false and
        // getUpgrade returns null.
        if (stream.readBoolean()) {
            this.upgrade = new Socket();
            this.upgrade.type = stream.readByte();
            this.upgrade.chance = stream.readShort();
        }
    }

    public final int getTarget() {
        return this.target;
    }

    public final boolean isConsumable() {
        return this.consumable;
    }

    public final boolean isLimited() {
        return this.limited;
    }

    public final boolean isDroppable() {
        return this.droppable;
    }

    public final boolean isStackable() {
        return this.stackable;
    }

    public final int getStock() {
        return this.stock;
    }

    /**
     * A stackable item with stock 20 stacks to 20; a non-stackable one caps at 1 whatever its
     * stock.
     */
    public final int getMaxStack() {
        return this.stackable ? this.stock : 1;
    }

    public final boolean hasUpgrade() {
        return this.upgrade != null;
    }

    public final Socket getUpgrade() {
        return this.upgrade;
    }
}
