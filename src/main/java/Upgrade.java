/*
 * Loads an upgrade record after the base text pair: id, an optional param, level, cost, slot and
 * row count. Several getters return the same fields under other names: getMinimum returns level,
 * getMaximum returns slot and getDuration returns cost.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class Upgrade extends TextPair {
    private short id; private short param = -1;
    private byte level; private short cost;
    private byte slot; protected byte rowCount;
    /**
     * load never reads targetType, so it keeps -1 unless it is changed outside this method.
     */
    protected byte targetType = -1;

    public void load(DataInputStream input) throws IOException {
        super.load(input);
        this.id = input.readShort();
        // param is read only when the preceding flag is true; otherwise it keeps -1.
        if (input.readBoolean()) {
            this.param = input.readShort();
        }
        this.level = input.readByte();
        this.cost = input.readShort();
        this.slot = input.readByte();
        this.rowCount = input.readByte();
    }

    public final int getTargetId() { return this.id; }
    public final short getParam() { return this.param; }
    public final int getLevel() { return this.level; }
    public final int getCost() { return this.cost; }
    public final int getRowCount() { return this.rowCount; }
    public final int getSlot() { return this.slot; }
    public final int getMinimum() { return this.level; }
    public final int getMaximum() { return this.slot; }
    public final int getDuration() { return this.cost; }
    public final int getTargetType() { return this.targetType; }
}
