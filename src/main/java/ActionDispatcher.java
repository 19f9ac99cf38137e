/**
 * Routes a cell action or a mode refresh, by a boolean flag, either to an entry of the map's
 * shared layer set or to the troop side. On the layer-set path the opcode is added as an effect to
 * the entry's template, the template is recalculated and the entry's sprite is reset.
 */
public final class ActionDispatcher {
    // Applies an action to the entry at the given index.
    public static void applyCellAction(boolean map,
            int index, int opcode) {
        if (!map) {
            ObjectList layerSet =
                MapView.layerSet;
            EntityDef2 template;
            ItemSlot item;
            // The effect is applied only when the save manager resolves the opcode, a renderer
            // exists and the index holds an entry; otherwise nothing changes.
            if ((template = GameMain.saveManager
                    .getTriggerOrLinkAt(opcode)) != null &&
                        ObjectList.renderer
                            != null && (item =
                                layerSet.getEntry(
                                    index))
                                    != null) {
                item.template.addEffect(opcode);
                item.template.recalculate(3, false);
                layerSet.resetSprite(index);
            }
        } else {
            MapView.troop.attachItem(index,
                opcode);
        }
    }

    public static void applyMode(boolean troops,
            int index) {
        if (!troops) {
            MapView.layerSet.resetSprite(
                index);
        } else {
            TroopManager.refreshSlot(index);
        }
    }
}
