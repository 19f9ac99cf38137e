/*
 * Keeps a target selection over indexed entries, on either the troop side or the map's layer-set
 * side. move walks a cursor to the next allowed entry and flags it, paint draws a marker for each
 * flagged entry, apply copies the chosen indices into the panel's target array, and describe names
 * the selection. The selection kind decides whether one entry at the cursor or every flagged entry
 * is the result.
 */
import javax.microedition.lcdui.Graphics;

public final class Selector {
    public byte mode;
    /**
     * Kinds 0, 1, 2, 5 and 6 pick the single entry at cursor, 3 and 7 every visible entry, and 4
     * every marked one; -1 makes apply do nothing.
     */
    public byte selKind;
    /**
     * move shows only entries whose enabled flag is set (in visible) and marks only those whose
     * locked flag is set (in marked); each pair must have matching lengths.
     */
    public boolean[] enabled;
    public boolean[] visible;
    public boolean[] locked;
    public boolean[] marked;
    /**
     * A negative cursor means no entry is flagged yet, so move has nothing to clear.
     */
    public int cursor;
    public Action panel;
    /**
     * Chooses troops over layer-set entries in paint and describe, and is copied to the panel's
     * flagB by apply.
     */
    public boolean onEnemies;

    public final void paint(Graphics gfx,
            int offsetX, int offsetY,
            boolean sprite) {
        if (onEnemies) {
            for (int index = 0; index <
                    marked.length;
                    index++) {
                if (marked[index]) {
                    TroopManager.paintIcon(gfx,
                        offsetX, offsetY, index,
                            sprite);
                }
            }
        } else {
            for (int index = 0; index <
                    visible.length;
                    index++) {
                if (visible[index]) {
                    ObjectList layerSet =
                        MapView.layerSet;
                    // An entry's quantity is its index into the renderer's cells; without a
                    // renderer or entry, or with a quantity outside the cells array, nothing is
                    // drawn.
                    ItemSlot item;
                    // Centre the cursor on the entry's frame.
                    if (ObjectList.renderer != null
                            && (item = layerSet
                                .getEntry(index)) != null
                            && item.quantity >= 0
                            && item.quantity <
                                ObjectList.renderer
                                    .cells.length) {
                        // With tileSize 16, an entry whose cell is at (32, 48) is marked at the
                        // offset plus (40, 56).
                        byte tileSize =
                            GameData2.tileSize;
                        UiLayout.drawStatusBar(gfx,
                            offsetX + ObjectList.renderer
                                .cells[item.quantity].x
                                + tileSize / 2,
                            offsetY + ObjectList.renderer
                                .cells[item.quantity].y
                                + tileSize / 2,
                            false, sprite);
                    }
                }
            }
        }
    }

    /**
     * Wraps at both ends: with 5 entries, forward from 4 tries 0 first and backward from 0 tries
     * 4.
     */
    public final void move(boolean forward) {
        switch (selKind) {
            case 1 :
            case 5 :
            case 6 : {
                // Hide previously visible Entry.
                if (cursor >= 0)
                    visible[cursor] = false;
                // At most length steps are tried, so if no entry is enabled, no entry is left
                // visible.
                for (int iIndex = 0;
                        iIndex < enabled.
                        length; iIndex++) {
               if (forward) {
                    // From a cursor of -1, stepping forward tries index 0 first.
                    cursor = ((cursor + 1) %
                        enabled.length);
               } else {
                    cursor = ((cursor - 1 +
                        enabled.length) %
                            enabled.length);
               }
                    // Make the enabled
                    // Entries visible.
                    if (enabled[cursor]) {
                        visible[cursor] = true;
                        break;
                    }
                }
            }
            break;
            case 2 : {
                // Unmark previously marked Entry.
                if (cursor >= 0)
                    marked[cursor] = false;
                // Kind 2 runs the same search over locked, recording the hit in marked, which
                // paint shows on the enemy side.
                for (int iIndex = 0; iIndex <
                        locked.length;
                        iIndex++) {
                    if (forward) {
                        cursor = (cursor + 1) %
                            locked.length;
                    } else {
                        cursor = (cursor - 1 +
                            locked.length) %
                                locked.length;
                    }
                    // Mark the locked Entries.
                    if (locked[cursor]) {
                        marked[cursor] = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces panel.targets.data with a new array of byte indices, so indices above 127 wrap in
     * the cast.
     */
    public final void apply() {
        if (panel == null || selKind == -1)
            return;
        panel.flagB = onEnemies;
        int length = 0;
        switch (selKind) {
            /* Return single-produced value. */
            case 0 :
            case 1 :
            case 2 :
            case 5 :
            case 6 : {
               (panel.targets.data = new byte[1])[0] =
                    (byte)cursor;
            }
            break;
            case 3 :
            case 7 : {
                // Return an Array of all visible entries.
                for (int index = 0; index <
                        visible.length;
                        index++) {
                    if (visible[index]) {
                        length++;
                    }
                }
                int iIndex = 0;
               // Counting first sizes the array exactly; visible {true, false, true} gives {0, 2}.
               panel.targets.data = new
                    byte[length];
               for (int index = 0; index <
                       visible.length;
                       index++) {
                    if (visible[index]) {
                        panel.targets.data[iIndex++] =
                            (byte)index;
                    }
                }
            }
            break;
            case 4 : {
                /* Return an Array of all marked entries. */
                for (int index = 0; index <
                        marked.length;
                        index++) {
                    if (marked[index]) {
                        length++;
                    }
                }
                int iIndex = 0;
               // Kind 4 collects marked indices the same way, in ascending order.
               panel.targets.data = new
                    byte[length];
               for (int index = 0; index <
                        marked.length;
                        index++) {
                    if (marked[index]) {
                        panel.targets.data[iIndex++] =
                            (byte)index;
                    }
                }
            }
        }
    }

    /**
     * For single-target kinds, returns the source name of the troop slot or layer-set entry at
     * cursor; if that is null, control breaks to the fallback label, as it does for any other
     * kind, including -1.
     */
    public final String describe() {
        switch (selKind) {
            case 0 :
            case 1 :
            case 2 :
            case 5 :
            case 6 : {
                if (onEnemies) {
                    BoardHolder slot =
                        TroopManager.getSlot(
                            cursor);
                    if (slot != null)
                        return (slot.board
                            .source.getName());
                } else {
                    ItemSlot item = MapView
                        .layerSet.getEntry(
                            cursor);
                    if (item != null)
                        return (item.template
                            .source.getName());
                }
            }
            break;
            case 3 :
                return "己方全体";
            case 4 :
                return "敌方全体";
            case 7 :
                return "己方全体（死亡）";
        }
        return "无";
    }
}
