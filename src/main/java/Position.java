/*
 * Locates one entry in the save manager's data by three byte coordinates and a short offset, all
 * -1 when unset. Layer 0 addresses record offset of table cell in bank group. Any other layer
 * addresses entry offset of tile table layer - 1. isValid resolves that path and getTarget returns
 * the object found. getFlatIndex turns the address into one running number across all banks, then
 * all tile tables.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Position {
    private byte layer;
    private byte group;
    private byte cell;
    private short offset;

    public Position() {
        this.layer = -1;
        this.group = -1;
        this.cell = -1;
        this.offset = -1;
    }

    /**
     * Compares all four fields; other must not be null.
     */
    public final boolean sameAs(Position other) {
        return this.layer == other.layer && this.group == other.group && this.cell == other.cell && this.offset == other.offset;
    }

    public void reset() {
        this.layer = this.group = this.cell = -1;
        this.offset = -1;
    }

    /**
     * Writes four bytes in the order layer, group, cell, offset. load reads them back in the same
     * order, so offset travels as one signed byte.
     */
    public void save(DataOutputStream stream) throws IOException {
        stream.writeByte(this.layer);
        stream.writeByte(this.group);
        stream.writeByte(this.cell);
        stream.writeByte(this.offset);
    }

    public void load(DataInputStream stream) throws IOException {
        this.layer = stream.readByte();
        this.group = stream.readByte();
        this.cell = stream.readByte();
        this.offset = stream.readByte();
    }

    public final int getLayer() {
        return this.layer;
    }

    public final int getGroup() {
        return this.group;
    }

    public final int getCell() {
        return this.cell;
    }

    /**
     * The setters narrow by cast with no range check: setLayer(300) stores 44 and setOffset(70000)
     * stores 4464.
     */
    public final void setLayer(int value) {
        this.layer = (byte)value;
    }

    public final void setGroup(int value) {
        this.group = (byte)value;
    }

    public final void setCell(int value) {
        this.cell = (byte)value;
    }

    public final void setOffset(int value) {
        this.offset = (short)value;
    }

    public final void copyFrom(Position other) {
        this.layer = other.layer;
        this.group = other.group;
        this.cell = other.cell;
        this.offset = other.offset;
    }

    /**
     * Returns -1 when isValid fails. For layer 0 it sums the records in all banks before group,
     * then the records in this bank's tables before cell, then adds offset. For example, bank 0
     * has tables of 4 and 5 records, and bank 1's first table has 2. Then group 1, cell 1, offset
     * 3 gives 9 + 2 + 3 = 14. For other layers it starts from countCells() and adds the entry
     * counts of the tile tables before layer - 1.
     */
    public final int getFlatIndex() {
        if (this.isValid()) {
            int total = 0;
            if (this.layer == 0) {
                for(int groupIndex = 0; groupIndex < this.group; ++groupIndex) {
                    NamedGroup bank = GameMain.saveManager.getBankAt(groupIndex);
                    int groupSize = 0;

                    for(int entryIndex = 0; entryIndex < bank.entries.length; ++entryIndex) {
                        DataTable table = bank.entries[entryIndex];
                        groupSize += table.records.length;
                    }

                    total += groupSize;
                }

                for(int cellIndex = 0; cellIndex < this.cell; ++cellIndex) {
                    total += GameMain.saveManager.getBankAt(this.group).getEntry(cellIndex).records.length;
                }

                total += this.offset;
            } else {
                total = GameMain.saveManager.countCells();
                for(int layerIndex = 0; layerIndex < this.layer - 1; ++layerIndex) {
                    total += GameMain.saveManager.getTileAt(layerIndex).entries.length;
                }
                total += this.offset;
            }

            return total;
        } else {
            return -1;
        }
    }

    public final int getAmount() {
        return this.getFlatIndex();
    }

    /**
     * Returns null unless layer is 0 and the bank, table and record all exist.
     */
    public final SkillTemplate getGroupData() {
        if (this.layer == 0) {
            NamedGroup bank;
            if ((bank = GameMain.saveManager.getBankAt(this.group)) != null) {
                DataTable table;
                if ((table = bank.getEntry(this.cell)) != null) {
                    SkillTemplate record;
                    if ((record = table.getRecord(this.offset)) != null) {
                        return record;
                    }
                }
            }
        }

        return null;
    }

    public final Requirement getLayerData() {
        if (this.layer > 0) {
            ChTable tiles;
            if ((tiles = GameMain.saveManager.getTileAt(this.layer - 1)) != null) {
                Requirement requirement;
                if ((requirement = tiles.get(this.offset)) != null) {
                    return requirement;
                }
            }
        }

        return null;
    }

    /**
     * Prefers the bank record; the tile entry is tried only when that lookup yields null.
     */
    public final Equipment2 getTarget() {
        SkillTemplate record;
        if ((record = this.getGroupData()) != null) {
            return record;
        } else {
            Requirement requirement;
            if ((requirement = this.getLayerData()) != null) {
                return requirement;
            }
        }
        return null;
    }

    public final boolean isOccupied() {
        return this.isValid();
    }

    /**
     * True only when every lookup on the addressed path returns non-null. Layer 0 follows bank,
     * table and record; any other layer follows the tile table and its entry.
     */
    public boolean isValid() {
        NamedGroup bank;
        DataTable table;
        SkillTemplate record;
        if (this.layer == 0) {
            if ((bank = GameMain.saveManager.getBankAt(this.group)) != null && (table = bank.getEntry(this.cell)) != null && (record = table.getRecord(this.offset)) != null) {
                return true;
            }
        } else {
            ChTable tiles;
            Requirement requirement;
            if ((tiles = GameMain.saveManager.getTileAt(this.layer - 1)) != null && (requirement = tiles.get(this.offset)) != null) {
                return true;
            }
        }

        return false;
    }
}
