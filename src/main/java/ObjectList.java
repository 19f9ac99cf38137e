/*
 * Holds a Vector of ItemSlot entries and drives their actors through the static ActorPool
 * renderer. Each slot's quantity serves as the index of its actor in both renderer.cells and
 * renderer.motions, and each actor operation checks that index first. performAction starts an
 * attack, either moving the actor along a waypoint path or sending the MapView overlay toward a
 * target. setFrame and resetSprite change poses and paths, and updateAll applies and expires each
 * entry's effects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ObjectList {
    public short kind;
    public Vector entries;
    /**
     * Shared by every ObjectList and possibly null; the methods that test it skip their actor
     * updates while it is null.
     */
    public static ActorPool renderer;
    
    public ObjectList() {
        entries = new Vector();
    }

    /**
     * Reads the total through the slot's template; -1 is returned for an id outside entries.
     */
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

    /**
     * Queues pose Party.getPose(template, sprite) on the slot's actor at the given frame. When the
     * chunk table holds a placement for this sprite, it also queues that placement's attack slot
     * and binds the actor's motion to the move-table path at the placement's groupIndex.
     */
    public final void setFrame(int id, int sprite, int frame) {
        if (renderer != null) {
            ItemSlot slot = getEntry(id);
            if (slot != null && slot.quantity >= 0 && slot.quantity < renderer.cells.length) {
                short idx = Party.getPose(slot.template, sprite);
                renderer.cells[slot.quantity].queueMove(idx, frame);
                Placement tmp;
                if ((tmp = GameMain.saveManager.chunkTable.getSlot(sprite)) != null) {
                    renderer.cells[slot.quantity].queueAttack(tmp.slotIndex, frame);
                    renderer.motions[slot.quantity].bind(GameMain.moveTable.getMove(tmp.groupIndex));
                }

            }
        }
    }

    /**
     * Starts the attack of entry id against target and returns the acting state's mode. It returns
     * -1 when nothing ran: no renderer, target out of range, or no valid actor. In card-game mode
     * target indexes TroopManager.board.cells, otherwise renderer.cells; the two branches differ
     * only in where the destination coordinates come from.
     */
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
                        // For mode 0 the actor itself moves, using the advance pose and a motion
                        // path; any other mode plays pose 5 on the actor and animates the overlay
                        // instead.
                        if ((state = slot.template.source.getState()).mode == 0) {
                            short idx = Party.getAdvancePose(slot.template.source);
                            renderer.cells[slot.quantity].queueMove(idx, -1);
                            ItemStats tmp;
                            tmp = GameMain.saveManager.chunkTable.getConfig();

                            // When primary.mode is 0 the configured attack move is taken from
                            // MoveTable. Otherwise a path runs from the actor's cell to the target
                            // shifted by the party offset: with the actor at (20,50), the target
                            // at (100,40) and an offset of (-16,0), it ends at (84,40).
                            if (state.primary.mode == 0) {
                                renderer.motions[slot.quantity].bind(GameMain.moveTable.getMove(tmp.partyAttackMove));
                            } else {
                                WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                        renderer.cells[slot.quantity].y,
                                        TroopManager.board.cells[target].x + tmp.partyOffsetX,
                                        TroopManager.board.cells[target].y + tmp.partyOffsetY, tmp.attackSteps);
                                renderer.motions[slot.quantity].bind(tmp2);
                            }
                        } else {
                            setFrame(id, 5, 1);
                            // With secondary.delay 0 the overlay is placed directly on the target.
                            // Otherwise it starts at the actor and travels to the target shifted
                            // by secondary.dx and dy, with secondary.flip as the path's last
                            // argument.
                            if (state.secondary.delay == 0) {
                                MapView.overlay.setFrame(state.secondary.index, 1);
                                MapView.overlay.setX(TroopManager.board.cells[target].x);
                                MapView.overlay.setY(TroopManager.board.cells[target].y);
                            } else {
                                MapView.overlay.setFrame(state.secondary.index, -1);
                                MapView.overlay.setX(renderer.cells[slot.quantity].x);
                                MapView.overlay.setY(renderer.cells[slot.quantity].y);
                                WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                        renderer.cells[slot.quantity].y,
                                        TroopManager.board.cells[target].x + state.secondary.dx,
                                        TroopManager.board.cells[target].y + state.secondary.dy, state.secondary.flip);
                                MapView.overlay.setMovement(tmp2);
                            }
                        }
                        // Both branches return the state's mode, so 0 tells the caller that a
                        // movement attack began.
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
                    if ((state = slot.template.source.getState()).mode == 0) {
                        short idx = Party.getAdvancePose(slot.template.source);
                        renderer.cells[slot.quantity].queueMove(idx, -1);
                        ItemStats tmp;
                        tmp = GameMain.saveManager.chunkTable.getConfig();
                        if (state.primary.mode == 0) {
                            renderer.motions[slot.quantity].bind(GameMain.moveTable.getMove(tmp.partyAttackMove));
                        } else {
                            // Here the destination is another actor's cell in the same renderer.
                            WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                    renderer.cells[slot.quantity].y,
                                    renderer.cells[target].x + tmp.partyOffsetX,
                                    renderer.cells[target].y + tmp.partyOffsetY, tmp.attackSteps);
                            renderer.motions[slot.quantity].bind(tmp2);
                        }
                    } else {
                        setFrame(id, 5, 1);
                        if (state.secondary.delay == 0) {
                            MapView.overlay.setFrame(state.secondary.index, 1);
                            MapView.overlay.setX(renderer.cells[target].x);
                            MapView.overlay.setY(renderer.cells[target].y);
                        } else {
                            MapView.overlay.setFrame(state.secondary.index, -1);
                            MapView.overlay.setX(renderer.cells[slot.quantity].x);
                            MapView.overlay.setY(renderer.cells[slot.quantity].y);
                            WaypointList tmp2 = new WaypointList(renderer.cells[slot.quantity].x,
                                    renderer.cells[slot.quantity].y,
                                    renderer.cells[target].x + state.secondary.dx,
                                    renderer.cells[target].y + state.secondary.dy, state.secondary.flip);
                            MapView.overlay.setMovement(tmp2);
                        }
                    }
                    action = state.mode;
                }
            }
        }
        return action;
    }

    /**
     * Goes through the entries in order and applies each entry's computed effect values through
     * MapView.battleFlow, passing the entry index. When removeExpiredEffects returns true, the
     * stats are recalculated with argument 3 and the actor's paths are reloaded through
     * resetSprite.
     */
    public final void updateAll(boolean cardGame, boolean useCard) {
        for (int i = 0; i < entries.size(); i++) {
            ItemSlot slot = (ItemSlot) entries.elementAt(i);
            int[] tmp = slot.template.computeEffectValues();
            MapView.battleFlow.applyEffects(false, i, slot.template, tmp);
            if (slot.template.removeExpiredEffects(cardGame, useCard)) {
                slot.template.recalculate(3, false);
                resetSprite(i);
            }
        }
    }

    /**
     * Returns the template's item at val for entry id, or null when the id is invalid.
     */
    public final Action2 getSlotInfo(int id, int val) {
        ItemSlot slot = null;
        if ((slot = getEntry(id)) != null) {
            return slot.template.getItem(val);
        }
        return null;
    }

    /**
     * Reloads the actor's paths from the template's current effects.
     */
    public final void resetSprite(int id) {
        if (renderer != null) {
            ItemSlot slot = getEntry(id);
            if (slot != null && slot.quantity >= 0 && slot.quantity < renderer.cells.length) {
                renderer.cells[slot.quantity].loadPaths(slot.template.effects);
            }
        }
    }

    /**
     * Sets the actor's visible flag to time.
     */
    public final void setEnabled(int id, boolean time) {
        ItemSlot slot = getEntry(id);
        if (slot != null && slot.quantity >= 0 && slot.quantity < renderer.cells.length) {
            renderer.cells[slot.quantity].visible = time;
        }
    }

    /**
     * Covers every actor in the pool, including any actor that no entry points to.
     */
    public static void setAllEnabled(boolean time) {
        for (int i = 0; i < renderer.cells.length; i++) {
            renderer.cells[i].visible = time;
        }
    }

    /**
     * Bounds check against the current size of entries; every lookup by id goes through it,
     * directly or through getEntry.
     */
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

    /**
     * Draws all actors at x,y; a null renderer draws nothing.
     */
    public static void paint(Graphics g, int x, int y) {
        if (renderer != null) {
            renderer.draw(g, x, y);
        }
    }
}
