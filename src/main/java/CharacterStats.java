/*
 * Derives a character's stat arrays from an EntityDef in stacked layers and manages its timed
 * effects. recalculate rebuilds non-solid totals from base values, level formulas, gear from skill
 * slots and sockets, buffs from kind-3 items and temporaries from effects, with each layer's
 * modifiers reading the totals below it, then applies derived formulas and clamps. Indices the
 * save header marks solid skip the layers and are written directly. Effects enter through
 * addEffect, are pruned by removeExpiredEffects and are applied per tick by computeEffectValues.
 */
import java.util.Vector;

public class CharacterStats {
    public EntityDef source;
    /**
     * Base stat per source.events entry; only kind-2 entries get a starting value, and the rest
     * start at zero and change through setBase or addBase.
     */
    public int[] baseValues;
    public short[] baseShorts;
    public short[] auxShorts;
    /**
     * Layer arrays indexed like source.events: level from base formulas, gear from slots and
     * sockets, buff from kind-3 items, temp from effects; recalcTotals sums them into totals for
     * non-solid indices.
     */
    private int[] levelBonus;
    private int[] gearBonus;
    private int[] buffBonus;
    private int[] tempBonus;
    /**
     * Final per-event values; solid indices are stored here directly and recalculate never zeroes
     * them, while the others are rebuilt from the layers.
     */
    public int[] totals;
    private short[] gearShorts;
    private short[] buffShorts;
    private short[] tempShorts;
    public short[] shortTotals;
    private short[] gearAuxShorts;
    private short[] buffAuxShorts;
    private short[] tempAuxShorts;
    public short[] auxTotals;
    private int[] gearInts;
    private int[] buffInts;
    private int[] tempInts;
    public int[] intTotals;
    /**
     * One skill slot per saveManager.flags entry; a slot adds to the gear layer only when it has a
     * template and a nonzero count.
     */
    public SkillNode[] slots;
    public Action2[] items;
    /**
     * Template effects collected during the gear phase; the buff phase reads them and getItem
     * exposes them after items.
     */
    private Vector extraItems = new Vector();
    public Vector effects = new Vector();
    /**
     * Status flags indexed by an effect template's direction, cleared and rebuilt in the temp
     * phase of recalculate.
     */
    private boolean[] activeFlags = new boolean[6];

    public CharacterStats(EntityDef src) {
        this.source = src;
        this.baseValues = new int[this.source.events.length];
        this.levelBonus = new int[this.source.events.length];
        this.gearBonus = new int[this.source.events.length];
        this.buffBonus = new int[this.source.events.length];
        this.tempBonus = new int[this.source.events.length];
        this.totals = new int[this.source.events.length];
        for (int i = 0; i < this.source.events.length; i++) {
            TileEntry entry = this.source.events[i];
            // Only kind-2 entries carry a starting value; the new array is zeroed, so other
            // entries stay 0.
            if (entry.kind == 2) {
                this.baseValues[i] = entry.baseValue;
            }
        }

        this.baseShorts = new short[this.source.ids.length];
        this.gearShorts = new short[this.source.ids.length];
        this.buffShorts = new short[this.source.ids.length];
        this.tempShorts = new short[this.source.ids.length];
        this.shortTotals = new short[this.source.ids.length];

        for (int i = 0; i < this.source.ids.length; i++) {
            this.baseShorts[i] = this.source.ids[i];
        }

        this.auxShorts = new short[this.source.links.length];
        this.gearAuxShorts = new short[this.source.links.length];
        this.buffAuxShorts = new short[this.source.links.length];
        this.tempAuxShorts = new short[this.source.links.length];
        this.auxTotals = new short[this.source.links.length];
        this.gearInts = new int[this.source.links.length];
        this.buffInts = new int[this.source.links.length];
        this.tempInts = new int[this.source.links.length];
        this.intTotals = new int[this.source.links.length];

        for (int i = 0; i < this.source.links.length; i++) {
            this.auxShorts[i] = this.source.links[i];
        }

        this.slots = new SkillNode[GameMain.saveManager.flags.length];
        for (int i = 0; i < GameMain.saveManager.flags.length; i++) {
            this.slots[i] = new SkillNode();
        }

        // Items must exist before recalculate, since its buff phase iterates them.
        this.initItems();
        this.recalculate(0, true);
    }

    /**
     * Reloads base values, slots and items from the same source into the existing arrays, so the
     * source's array lengths must not have changed since construction, then rebuilds every layer.
     */
    public void refresh() {
        for (int i = 0; i < this.source.events.length; i++) {
            TileEntry entry = this.source.events[i];
            if (entry.kind == 2) {
                this.baseValues[i] = entry.baseValue;
            } else {
                this.baseValues[i] = 0;
            }
        }

        for (int i = 0; i < this.source.ids.length; i++) {
            this.baseShorts[i] = this.source.ids[i];
        }

        for (int i = 0; i < this.source.links.length; i++) {
            this.auxShorts[i] = this.source.links[i];
        }

        for (int i = 0; i < GameMain.saveManager.flags.length; i++) {
            this.slots[i].reset();
        }

        for (int i = 0; i < this.source.children.length; i++) {
            this.items[i].init(this.source.getChild(i));
        }

        this.recalculate(0, true);
    }

    private void initItems() {
        this.items = new Action2[this.source.children.length];
        for (int i = 0; i < this.source.children.length; i++) {
            this.items[i] = new Action2();
            this.items[i].init(this.source.getChild(i));
        }
    }

    /**
     * Appends a new effect without recalculating; its stats and status flag take effect at the
     * next recalculate.
     */
    public final void addEffect(int i) {
        ItemSlot4 slot = new ItemSlot4(i);
        this.effects.addElement(slot);
    }

    /**
     * Walks effects from the end so removeElementAt does not shift entries not yet visited, and
     * returns whether anything was removed; byByte removes solid effects and byByteB gives visible
     * effects a random chance to end.
     */
    public final boolean removeExpiredEffects(boolean byByte, boolean byByteB) {
        boolean removed = false;
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            // a blocked character loses every effect
            if (!isBlocked()) {
                ItemSlot4 slot = (ItemSlot4) this.effects.elementAt(i);
                boolean expired;
                switch (slot.descriptor.type) {
                    case 0:
                        // Type 0 lasts id turns from the turn stored in state: with id 3 and state
                        // 5 it expires at turn 8; an id of 0 or less never expires by time.
                        expired = slot.descriptor.id > 0 && FightDataLoader.turn - slot.state >= slot.descriptor.id;
                        break;
                    case 1:
                        // Type 1 counts calls in state, which only advances when id is positive;
                        // with id 2 it expires on the call where state was already 24, the 25th
                        // call from 0.
                        if (slot.descriptor.id > 0 && slot.state++ >= slot.descriptor.id * 12) {
                            expired = true;
                        } else {
                            expired = false;
                        }
                        break;
                    default:
                        expired = false;
                        break;
                }
                if (!expired) {
                    expired = slot.descriptor.solid && byByte;
                }
                if (!expired) {
                    expired = slot.descriptor.visible && byByteB && (GameUtil.nextRandom() % 1000 < slot.descriptor.level);
                }
                if (!expired) {
                    continue;
                }
            }
            this.effects.removeElementAt(i);
            removed = true;
        }
        return removed;
    }

    /**
     * Collects each effect's periodic delta into a fresh array, then applies every delta through
     * addBase, so solid indices change totals directly and each nonzero non-solid delta changes
     * baseValues and triggers a full recalculate; returns the deltas.
     */
    public final int[] computeEffectValues() {
        int[] result = new int[this.totals.length];
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            ItemSlot4 slot = (ItemSlot4) this.effects.elementAt(i);
            switch (slot.descriptor.type) {
                case 0:
                    // fallback stamps the turn already applied, so a type-0 effect contributes at
                    // most once per turn however often this is called.
                    if (slot.fallback != FightDataLoader.turn) {
                        slot.fallback = (short) FightDataLoader.turn;
                        StatModifiers.applyModifiers(this.totals, result, slot.template.endPos);
                    }
                    break;
                case 1:
                    // Type 1 fires when its call counter is a multiple of 12, including at 0;
                    // other types add nothing.
                    if (slot.state % 12 == 0) {
                        StatModifiers.applyModifiers(this.totals, result, slot.template.endPos);
                    }
                    break;
            }
        }
        for (int i = 0; i < this.totals.length; i++) {
            this.addBase(result[i], i);
        }
        return result;
    }

    /**
     * True when any effect's index is below the triggers table length; hasExpiredEffect instead
     * looks for an index at or past it.
     */
    public final boolean hasTimedEffect() {
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            if (((ItemSlot4) this.effects.elementAt(i)).index < GameMain.saveManager.triggers.length) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasExpiredEffect() {
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            if (((ItemSlot4) this.effects.elementAt(i)).index >= GameMain.saveManager.triggers.length) {
                return true;
            }
        }
        return false;
    }

    public final boolean canAct() {
        return !this.activeFlags[2];
    }

    /**
     * Flag 1 overrides flags 3 to 5: isStateThree, isStateFour and isStateFive all return false
     * while it is set.
     */
    public final boolean isNormal() {
        return !this.activeFlags[1] && !this.activeFlags[3] && !this.activeFlags[4] && !this.activeFlags[5];
    }

    public final boolean isStateThree() {
        return !this.activeFlags[1] && this.activeFlags[3];
    }

    public final boolean isStateFour() {
        return !this.activeFlags[1] && this.activeFlags[4];
    }

    public final boolean isStateFive() {
        return !this.activeFlags[1] && this.activeFlags[5];
    }

    /**
     * Solid indices read the directly stored total; other indices return the base value, not the
     * layered total.
     */
    public final int getTotal(int i) {
        return GameMain.saveManager.header.isSolid(i) ? this.totals[i] : this.baseValues[i];
    }

    /**
     * Takes the value first and the index second; solid indices are stored and clamped at once,
     * others set the base and rebuild all layers from phase 0 with solid formulas excluded.
     */
    public final void setBase(int i, int i2) {
        if (GameMain.saveManager.header.isSolid(i2)) {
            this.totals[i2] = i;
            this.clampTotal(i2);
        } else {
            this.baseValues[i2] = i;
            this.recalculate(0, false);
        }
    }

    public final void addBase(int delta, int index) {
        if (delta != 0) {
            if (GameMain.saveManager.header.isSolid(index)) {
                this.totals[index] += delta;
                this.clampTotal(index);
            } else {
                this.baseValues[index] += delta;
                this.recalculate(0, false);
            }
        }
    }

    public final int getTotalAt(int i) {
        return (i >= 0 && i < this.totals.length) ? this.totals[i] : 0;
    }

    /**
     * The cap is the header label formula evaluated over the current totals and the floor is
     * header.getId; the floor is applied last, so it wins over a lower cap. With cap 100 and floor
     * 0, 130 becomes 100 and -5 becomes 0.
     */
    private void clampTotal(int idx) {
        MapData2 hdr = GameMain.saveManager.header;
        int cap = TextFormula.format(this.totals, null, hdr.getLabel(idx));
        if (this.totals[idx] > cap) {
            this.totals[idx] = cap;
        }
        if (this.totals[idx] < hdr.getId(idx)) {
            this.totals[idx] = hdr.getId(idx);
        }
    }

    /**
     * True when the total at the rules' hp index is zero or less, and also when that index is out
     * of range, since getTotalAt then yields 0.
     */
    public final boolean isBlocked() {
        return this.getTotalAt(GameMain.saveManager.getRules().hpIndex) <= 0;
    }

    public final boolean isDead() {
        return this.isBlocked();
    }

    public final void setBaseShort(int i, int i2) {
        this.baseShorts[i2] = (short) i;
        this.recalculate(0, false);
    }

    public final void setAuxShort(int i, int i2) {
        this.auxShorts[i2] = (short) i;
        this.recalculate(0, false);
    }

    /**
     * Rebuilds non-solid totals up to a layer: 0 adds level, 1 adds gear, 2 adds buff, and 3 sums
     * base, gear, buff and temp as written; only phase 3 rebuilds the short and int totals.
     */
    private void recalcTotals(int phase) {
        for (int i = 0; i < this.totals.length; i++) {
            if (!GameMain.saveManager.header.isSolid(i)) {
                switch (phase) {
                    case 0:
                        this.totals[i] = this.baseValues[i] + this.levelBonus[i];
                        break;
                    case 1:
                        this.totals[i] = this.baseValues[i] + this.levelBonus[i] + this.gearBonus[i];
                        break;
                    case 2:
                        this.totals[i] = this.baseValues[i] + this.levelBonus[i] + this.gearBonus[i] + this.buffBonus[i];
                        break;
                    case 3:
                        this.totals[i] = this.baseValues[i] + this.gearBonus[i] + this.buffBonus[i] + this.tempBonus[i];
                        break;
                }
            }
        }

        if (phase == 3) {
            for (int i = 0; i < this.shortTotals.length; i++) {
                // Sums are cast to short, so results outside the short range wrap around.
                this.shortTotals[i] = (short) (this.baseShorts[i] + this.gearShorts[i] + this.buffShorts[i] + this.tempShorts[i]);
            }

            for (int i = 0; i < this.auxTotals.length; i++) {
                this.auxTotals[i] = (short) (this.auxShorts[i] + this.gearAuxShorts[i] + this.buffAuxShorts[i] + this.tempAuxShorts[i]);
                this.intTotals[i] = this.gearInts[i] + this.buffInts[i] + this.tempInts[i];
            }
        }
    }

    /**
     * For each kind-0 or kind-1 event, evaluates a formula over src and adds it into dest at the
     * same index; kind 0 takes the header block text, kind 1 the event's own formula. dest must be
     * no longer than source.events.
     */
    private void accumulateByName(int[] src, int[] dest, boolean solidOnly) {
        for (int i = 0; i < dest.length; i++) {
            MapData2 header = GameMain.saveManager.header;
            String source = null;

            switch (this.source.events[i].kind) {
                case 0:
                    // This test reduces to isSolid(i) && !solidOnly: solid entries are skipped
                    // unless solidOnly is true.
                    if (header.isSolid(i) && (!header.isSolid(i) || !solidOnly)) {
                        continue;
                    }
                    source = header.getBlock(i).getText();
                    break;
                case 1:
                    if (header.isSolid(i) && (!header.isSolid(i) || !solidOnly)) {
                        continue;
                    }
                    source = this.source.events[i].formula.getText();
                    break;
                default:
                    continue;
            }

            // The result is added, not assigned: levelBonus is zeroed before this, while totals
            // already hold the layered values.
            dest[i] += TextFormula.format(src, null, source);
        }
    }

    /**
     * Rebuilds from the layer named by equipBase (0 level, 1 gear, 2 buff, 3 temp) upward, reusing
     * lower layers from the last call; includeName lets solid entries join the formula passes. A
     * value outside 0 to 3 runs no layer and leaves non-solid totals at zero before the final
     * formulas and clamp.
     */
    public final void recalculate(int equipBase, boolean includeName) {
        for (int d = 0; d < this.totals.length; d++) {
            if (!GameMain.saveManager.header.isSolid(d)) {
                this.totals[d] = 0;
            }
        }

        for (int d = 0; d < this.shortTotals.length; d++) {
            this.shortTotals[d] = 0;
        }

        for (int d = 0; d < this.auxTotals.length; d++) {
            this.auxTotals[d] = 0;
            this.intTotals[d] = 0;
        }

        int l2;
        // each phase falls through into the later ones
        switch (equipBase) {
            case 0:
                for (int l1 = 0; l1 < this.levelBonus.length; l1++) {
                    this.levelBonus[l1] = 0;
                }

                // The level layer is the kind-0 and kind-1 formulas evaluated over the base
                // values.
                this.accumulateByName(this.baseValues, this.levelBonus, includeName);
            case 1:
                this.recalcTotals(0);
                for (int l1 = 0; l1 < this.gearBonus.length; l1++) {
                    this.gearBonus[l1] = 0;
                }

                for (l2 = 0; l2 < this.gearShorts.length; l2++) {
                    this.gearShorts[l2] = 0;
                }

                for (l2 = 0; l2 < this.gearAuxShorts.length; l2++) {
                    this.gearAuxShorts[l2] = 0;
                    this.gearInts[l2] = 0;
                }

                int j;
                // extraItems is rebuilt only here, so a call starting at phase 2 or 3 reuses the
                // list from the last gear pass.
                this.extraItems.removeAllElements();

                for (l2 = 0; l2 < this.slots.length; l2++) {
                    SkillNode slot = this.slots[l2];
                    SkillTemplate tmpl = slot.getTemplate();
                    if (tmpl != null && slot.getCount() != 0) {
                        StatModifiers.applyModifiers(this.totals, this.gearBonus, tmpl.getIcon());
                        EffectSet.applyEffects(this.gearShorts, tmpl.getModel());
                        ModifierSet.applyModifiers(this.gearAuxShorts, tmpl.getSound());
                        Modifiers.applyModifiers(this.gearInts, tmpl.getExtra());

                        for (j = 0; j < tmpl.effects.length; j++) {
                            Action2 item = tmpl.effects[j];
                            if (item.getId() >= 0) {
                                this.extraItems.addElement(item);
                            }
                        }

                        for (j = 0; j < slot.sockets.length; j++) {
                            if (slot.sockets[j] != null) {
                                Equipment2 eq = slot.sockets[j].getTarget();
                                if (eq != null) {
                                    StatModifiers.applyModifiers(this.totals, this.gearBonus, eq.getIcon());
                                    EffectSet.applyEffects(this.gearShorts, eq.getModel());
                                    ModifierSet.applyModifiers(this.gearAuxShorts, eq.getSound());
                                    Modifiers.applyModifiers(this.gearInts, eq.getExtra());
                                }
                            }
                        }
                    }
                }
            case 2:
                this.recalcTotals(1);
                for (l2 = 0; l2 < this.buffBonus.length; l2++) {
                    this.buffBonus[l2] = 0;
                }

                for (l2 = 0; l2 < this.buffShorts.length; l2++) {
                    this.buffShorts[l2] = 0;
                }

                for (l2 = 0; l2 < this.buffAuxShorts.length; l2++) {
                    this.buffAuxShorts[l2] = 0;
                    this.buffInts[l2] = 0;
                }

                Action2 curItem;
                for (l2 = 0; l2 < this.items.length; l2++) {
                    curItem = this.items[l2];
                    // Only kind-3 items contribute; their id picks an event table and order picks
                    // an entry in it, and a missing table is skipped.
                    if (curItem.getKind() == 3) {
                        ListTable tbl = GameMain.saveManager.getEventAt(curItem.getId());
                        if (tbl != null) {
                            ItemData entry = tbl.getItemAt(curItem.order);
                            StatModifiers.applyModifiers(this.totals, this.buffBonus, entry.getIcon());
                            EffectSet.applyEffects(this.buffShorts, entry.getStats());
                            ModifierSet.applyModifiers(this.buffAuxShorts, entry.getEffect());
                            Modifiers.applyModifiers(this.buffInts, entry.getSound());
                        }
                    }
                }

                for (l2 = 0; l2 < this.extraItems.size(); l2++) {
                    curItem = (Action2) this.extraItems.elementAt(l2);
                    if (curItem.getKind() == 3) {
                        ListTable tbl = GameMain.saveManager.getEventAt(curItem.getId());
                        if (tbl != null) {
                            ItemData entry = tbl.getItemAt(curItem.order);
                            StatModifiers.applyModifiers(this.totals, this.buffBonus, entry.getIcon());
                            EffectSet.applyEffects(this.buffShorts, entry.getStats());
                            ModifierSet.applyModifiers(this.buffAuxShorts, entry.getEffect());
                            Modifiers.applyModifiers(this.buffInts, entry.getSound());
                        }
                    }
                }
            case 3:
                this.recalcTotals(2);
                for (l2 = 0; l2 < this.tempBonus.length; l2++) {
                    this.tempBonus[l2] = 0;
                }

                for (l2 = 0; l2 < this.tempShorts.length; l2++) {
                    this.tempShorts[l2] = 0;
                }

                for (l2 = 0; l2 < this.tempAuxShorts.length; l2++) {
                    this.tempAuxShorts[l2] = 0;
                    this.tempInts[l2] = 0;
                }

                for (l2 = 0; l2 < this.activeFlags.length; l2++) {
                    this.activeFlags[l2] = false;
                }

                for (l2 = 0; l2 < this.effects.size(); l2++) {
                    ItemSlot4 eff = (ItemSlot4) this.effects.elementAt(l2);
                    EntityDef2 def = eff.template;
                    if (def != null) {
                        // The template's direction indexes activeFlags, so it must be between 0
                        // and 5.
                        this.activeFlags[def.direction] = true;
                        StatModifiers.applyModifiers(this.totals, this.tempBonus, def.startPos);
                        EffectSet.applyEffects(this.tempShorts, def.shape);
                        ModifierSet.applyModifiers(this.tempAuxShorts, def.motion);
                        Modifiers.applyModifiers(this.tempInts, def.behavior);
                    }
                }

                this.recalcTotals(3);
        }

        // Derived formulas are evaluated over totals and added into totals in place, so an entry
        // later in the array sees additions already made to earlier ones.
        this.accumulateByName(this.totals, this.totals, includeName);

        for (l2 = 0; l2 < this.totals.length; l2++) {
            this.clampTotal(l2);
        }
    }

    public final int getEquippedIndex(int i) {
        return (i >= 0 && i < this.slots.length) ? this.slots[i].getSlotValue() : -1;
    }

    public final SkillNode getSlot(int i) {
        return (i >= 0 && i < this.slots.length) ? this.slots[i] : null;
    }

    public final int getItemCount() {
        return this.items.length + this.extraItems.size();
    }

    /**
     * Indices run through items first, then extraItems; anything beyond both yields null.
     */
    public final Action2 getItem(int idx) {
        if (idx >= 0 && idx < this.items.length) {
            return this.items[idx];
        }
        return (idx >= this.items.length && idx < this.items.length + this.extraItems.size()) ? (Action2) this.extraItems.elementAt(idx - this.items.length) : null;
    }
}
