// 命令分发器（根据模式调用图层集合或部队管理器）
public final class CommandDispatcher {

    // 发送指令（根据battleMode将操作转发到 layerSet.setFrame 或 TroopManager.updateSlot）
    public static void sendCommand(boolean battleMode, int cmdId, int p1, int p2) {
        // Outside battle mode the command goes to the map's layer set; in battle mode it goes to
        // TroopManager with the same three arguments unchanged.
        if (!battleMode) {
            MapView.layerSet.setFrame(cmdId, p1, p2);
            return;
        }
        TroopManager.updateSlot(cmdId, p1, p2);
    }

    // 发送短参数指令
    public static void sendShortCommand(boolean battleMode, int cmdId, short param, int offset) {
        if (!battleMode) {
            ObjectList layer = MapView.layerSet;
            if (ObjectList.renderer != null) {
                ItemSlot entry = layer.getEntry(cmdId);
                if (entry != null) {
                    // The entry's quantity is used as a cell index into the renderer, so it is
                    // range-checked first; a missing renderer, a missing entry or an out-of-range
                    // index makes the call do nothing.
                    if (entry.quantity >= 0 && entry.quantity < ObjectList.renderer.cells.length) {
                        // The last argument is fixed at 1, the same value the battle branch passes
                        // to playEffect.
                        ObjectList.renderer.cells[entry.quantity].queueEffect(param, 1);
                    }
                }
            }
            return;
        }
        TroopManager.playEffect(cmdId, param, 1);
    }

    // 查询指令结果
    public static int queryValue(boolean battleMode, int cmdId, boolean includeDead, int offset) {
        if (!battleMode) {
            return MapView.layerSet.performAction(includeDead, cmdId, offset);
        }
        return MapView.troop.moveUnit(includeDead, cmdId, offset);
    }

    // 查询是否有事件响应
    public static boolean queryFlag(boolean battleMode, int entityIdx) {
        if (!battleMode) {
            ObjectList layer = MapView.layerSet;
            if (ObjectList.renderer != null) {
                ItemSlot entry = layer.getEntry(entityIdx);
                if (entry != null) {
                    // Unlike sendShortCommand, this passes the quantity to isReady without a range
                    // check.
                    return ObjectList.renderer.isReady(entry.quantity);
                }
            }
            // With no renderer or no entry for the index, the flag defaults to true.
            return true;
        }
        return TroopManager.isSlotReady(entityIdx);
    }
}
