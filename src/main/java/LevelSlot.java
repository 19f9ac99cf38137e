/*
 * Represents a character slot whose template is the save manager's entry for the slot number.
 * maxHp and skillPoints start as the template's left and right values, and refresh restores them
 * from it. canEquip tests a position against the template's allowed cells, and canUpgradeSkill
 * checks that a skill's next level exists and that its requirements are met. read restores saved
 * state field by field, then recalculates the parent's derived values.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class LevelSlot extends CharacterStats {

    public short index;
    public LevelData template;
    public short maxHp;
    public short skillPoints;

    public LevelSlot(int slot) {
        // The parent is built from the same template entry that is kept in template below.
        super(GameMain.saveManager.getSpriteAt(slot));
        template = GameMain.saveManager.getSpriteAt(slot);
        index = (short)slot;
        maxHp = template.left;
        skillPoints = template.right;
    }

    public final void refresh() {
        super.refresh();
        maxHp = template.left;
        skillPoints = template.right;
    }

    public final boolean canEquip(Position pos, int slot) {
        LevelData t = GameMain.saveManager.getSpriteAt(index);
        // Equipping is allowed only for a layer 0 position whose group equals the slot and whose
        // cell is listed in that slot's template entries.
        if ((pos.getLayer() == 0)
                && (pos.getGroup() == slot)
                && (t.entries[slot].contains(pos.getCell()))) {
            return true;
        }
        return false;
    }

    public final boolean canUpgradeSkill(int itemIndex) {
        Action2 item = getItem(itemIndex);
        // Looks up the stage for the item's next order, its current order + 1. If there is none,
        // no upgrade exists.
        Stage s = (Stage)item.findByOrder(item.order + 1, 5);
        if (s == null) {
            return false;
        }
        // The stage's conditions are tested against the parent's running totals.
        if (!ConditionSet.check(super.totals, s.getMap())) {
            return false;
        }
        // At least as many skill points as the stage's time value are needed. Nothing is spent
        // here.
        if (s.getTime() > skillPoints) {
            return false;
        }
        boolean c1 = true;
        ModuleList s2 = s.getScript();
        // Every required counter must be covered by the count held in settings, and a single
        // shortfall fails the check.
        for (int i = 0; i < s2.items.length; i++) {
            Counter c2 = s2.items[i];
            if (c2.getCount() > GameMain.saveManager.getSettings().countOf(c2)) {
                c1 = false;
                break;
            }
        }
        if (!c1) {
            return false;
        }
        c1 = true;
        // Each prerequisite must match an owned item whose order and limit are at least the
        // prerequisite's. A missing match or a higher requirement returns false at once.
        for (int i = 0; i < s.actors.length; i++) {
            Action2 item2 = s.actors[i];
            boolean c4 = false;
            int j = 0;
            while (j < super.items.length) {
                Action2 item3 = super.items[j];
                if (!item2.isSameAs(item3)) {
                    j++;
                } else {
                    c4 = true;
                    if ((item2.order > item3.order)
                            || (item2.limit > item3.limit)) {
                        c1 = false;
                    }
                    break;
                }
            }
            if (!c4) {
                return false;
            }
            if (!c1) {
                return false;
            }
        }
        // Reached only with c1 true, so every check passed, including for a stage with no
        // prerequisites.
        return c1;
    }

    /**
     * The stream order must match what was written: each item's order and limit, base and total
     * ints interleaved, the two short arrays, each slot's own data, then maxHp and skillPoints.
     * Array lengths come from the parent, not from the stream.
     */
    public final void read(DataInputStream stream) throws IOException {
        for (int i = 0; i < super.items.length; i++) {
            Action2 a = super.items[i];
            a.order = stream.readByte();
            a.limit = stream.readShort();
        }
        for (int i = 0; i < super.baseValues.length; i++) {
            super.baseValues[i] = stream.readInt();
            super.totals[i]     = stream.readInt();
        }
        for (int i = 0; i < super.baseShorts.length; i++) {
            super.baseShorts[i] = stream.readShort();
        }
        for (int i = 0; i < super.auxShorts.length; i++) {
            super.auxShorts[i] = stream.readShort();
        }
        for (int i = 0; i < super.slots.length; i++) {
            super.slots[i].load(stream);
        }
        maxHp = stream.readShort();
        skillPoints = stream.readShort();
        // Derived values are recomputed only after every raw field has been loaded.
        super.recalculate(0, false);
    }
}
