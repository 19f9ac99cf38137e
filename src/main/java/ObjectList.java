import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ObjectList {
    public short kind;
    public Vector entries;
    public static ActorPool renderer;
    
    public ObjectList() {
        entries = new Vector();
    }

    public final int getItemValue(int id, int col) {
        if (isValid(id)) {
            ItemSlot slot = (ItemSlot) entries.elementAt(id);
            return slot.template.getTotalAt(col);
        }
        return -1;
    }

    public final CharacterStats getItem(int id) {
        if (isValid(id)) {
            ItemSlot slot = (ItemSlot) entries.elementAt(id);
            return slot.template;
        }
        return null;
    }

    public final void setFrame(int id, int sprite, int frame) {
        if (renderer != null) {
            ItemSlot slot = getEntry(id);
            if (slot != null && slot.quantity >= 0 && slot.quantity < renderer.cells.length) {
                int idx = Party.chooseTarget(slot.template, sprite);
                renderer.cells[slot.quantity].setTarget(idx, frame);
                Placement tmp;
                if ((tmp = GameMain.saveManager.chunkTable.getPlacement(sprite)) != null) {
                    renderer.cells[slot.quantity].setSlot(tmp.slotIndex, frame);
                    renderer.motions[slot.quantity].setPlacement(GameMain.shopManager.getItemData(tmp.groupIndex));
                }

            }
        }
    }

    public final int performAction(boolean cardGame, int id, int target) {
        int action = -1;
        if (renderer != null) {
            if (cardGame) {
                if (target >= 0
                        && target < TroopManager.board.cells.length) {
                    ItemSlot slot = getEntry(id);
                    if (slot != null
                            && slot.quantity >= 0
                            && slot.quantity < renderer.cells.length) {
                        ScriptState state;
                        if ((state = slot.template.gearBonus.getState()).mode == 0) {
                            int idx = Party.pickTarget(slot.template.gearBonus);
                            renderer.cells[slot.quantity].setTarget(idx, -1);
                            ItemStats tmp;
                            tmp = GameMain.saveManager.chunkTable.getStats();

                            if (state.primary.kind == 0) {
                                renderer.motions[slot.quantity].setPlacement(GameMain.shopManager.getItemData(tmp.hpBonus));
                            } else {
                                WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                        renderer.cells[slot.quantity].y,
                                        TroopManager.board.cells[target].x + tmp.atkBonus,
                                        TroopManager.board.cells[target].y + tmp.defBonus, tmp.tier);
                                renderer.motions[slot.quantity].setPath(tmp2);
                            }
                        } else {
                            setFrame(id, 5, 1);
                            if (state.secondary.kind == 0) {
                                BattleView.highlight.setCell(state.secondary.target, 1);
                                BattleView.highlight.setX(TroopManager.board.cells[target].x);
                                BattleView.highlight.setY(TroopManager.board.cells[target].y);
                            } else {
                                BattleView.highlight.setCell(state.secondary.target, -1);
                                BattleView.highlight.setX(renderer.cells[slot.quantity].x);
                                BattleView.highlight.setY(renderer.cells[slot.quantity].y);
                                WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                        renderer.cells[slot.quantity].y,
                                        TroopManager.board.cells[target].x + state.secondary.dx,
                                        TroopManager.board.cells[target].y + state.secondary.dy, state.secondary.flags);
                                BattleView.highlight.setPath(tmp2);
                            }
                        }
                        action = state.mode;
                    }

                }
            } else if (target >= 0
                    && target < renderer.cells.length) {
                ItemSlot slot = getEntry(id);
                if (slot != null
                        && slot.quantity >= 0
                        && slot.quantity < renderer.cells.length) {
                    ScriptState state;
                    if ((state = slot.template.gearBonus.getState()).mode == 0) {
                        int idx = Party.pickTarget(slot.template.gearBonus);
                        renderer.cells[slot.quantity].setTarget(idx, -1);
                        ItemStats tmp;
                        tmp = GameMain.saveManager.chunkTable.getStats();
                        if (state.primary.kind == 0) {
                            renderer.motions[slot.quantity].setPlacement(GameMain.shopManager.getItemData(tmp.hpBonus));
                        } else {
                            WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                    renderer.cells[slot.quantity].y,
                                    renderer.cells[target].x + tmp.atkBonus,
                                    renderer.cells[target].y + tmp.defBonus, tmp.tier);
                            renderer.motions[slot.quantity].setPath(tmp2);
                        }
                    } else {
                        setFrame(id, 5, 1);
                        if (state.secondary.kind == 0) {
                            BattleView.highlight.setCell(state.secondary.target, 1);
                            BattleView.highlight.setX(renderer.cells[target].x);
                            BattleView.highlight.setY(renderer.cells[target].y);
                        } else {
                            BattleView.highlight.setCell(state.secondary.target, -1);
                            BattleView.highlight.setX(renderer.cells[slot.quantity].x);
                            BattleView.highlight.setY(renderer.cells[slot.quantity].y);
                            WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                    renderer.cells[slot.quantity].y,
                                    renderer.cells[target].x + state.secondary.dx,
                                    renderer.cells[target].y + state.secondary.dy, state.secondary.flags);
                            BattleView.highlight.setPath(tmp2);
                        }
                    }
                    action = state.mode;
                }
            }
        }
        return action;
    }

    public final void updateAll(boolean cardGame, boolean useCard) {
        for (int i = 0; i < entries.size(); i++) {
            ItemSlot slot = (ItemSlot) entries.elementAt(i);
            int[] tmp = slot.template.getValues();
            BattleView.statusPanel.setState(false, i, slot.template, tmp);
            if (slot.template.accumulate(cardGame, useCard)) {
                slot.template.setTimer(3, false);
                renderer.cells[slot.quantity].setEffect(slot.template.effects);
            }
        }
    }

    public final Action2 getSlotInfo(int id, int val) {
        ItemSlot slot = null;
        if ((slot = getEntry(id)) != null) {
            return slot.template.getAction(val);
        }
        return null;
    }

    public final void resetSprite(int id) {
        if (renderer != null) {
            ItemSlot slot = getEntry(id);
            if (slot != null && slot.quantity >= 0 && slot.quantity < renderer.cells.length) {
                renderer.cells[slot.quantity].setEffect(slot.template.effects);
            }
        }
    }

    public final void setEnabled(int id, boolean time) {
        ItemSlot slot = getEntry(id);
        if (slot != null && slot.quantity >= 0 && slot.quantity < renderer.cells.length) {
            renderer.cells[slot.quantity].enabled = time;
        }
    }

    public static void setAllEnabled(boolean time) {
        for (int i = 0; i < renderer.cells.length; i++) {
            renderer.cells[i].enabled = time;
        }
    }

    private boolean isValid(int id) {
        if (id >= 0 && id < entries.size()) {
            return true;
        }
        return false;
    }

    public final ItemSlot getEntry(int id) {
        if (isValid(id)) {
            return ((ItemSlot) entries.elementAt(id));
        }
        return null;
    }

    public static void paint(Graphics g, int x, int y) {
        if (renderer != null) {
            renderer.draw(g, x, y);
        }
    }
}
