/*
 * Drives one troop's units on the battle board. load reads the troop's ids and scheduler data,
 * loadSlots turns those ids into a static list of BoardHolder entries, and refresh picks the
 * shared ActorPool whose cells hold each unit's position and animation tracks. Both the slot list
 * and the pool are static, so every instance and static method works on the same troop, with slot
 * i paired to board cell i. Action methods queue poses on a cell's tracks and bind motions or
 * overlay paths, updateAll advances effects per tick, and the paint methods draw units, HUD bars
 * and marks.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TroopManager {
	/**
	 * Created per instance in the constructor and filled by load right after the id list.
	 */
	public TaskScheduler scheduler;
	/**
	 * Ids read by load; their count picks the enemy pool in refresh, and loadSlots makes one
	 * BoardHolder per id.
	 */
	public short[] ids;

	/**
	 * Reads a stat total from the slot's board and returns -1 for an index outside the slot list,
	 * e.g. index 3 when there are three slots.
	 */
	public static int getValue(int index, int statIndex) {
		if (isValidSlot(index)) {
			BoardHolder holder;
			return (holder = (BoardHolder) slots.elementAt(index)).board.getTotalAt(statIndex);
		} else {
			return -1;
		}
	}

	public static CharacterStats getSlotItem(int index) {
		if (isValidSlot(index)) {
			BoardHolder holder;
			return (holder = (BoardHolder) slots.elementAt(index)).board;
		} else {
			return null;
		}
	}

	/**
	 * Set by refresh and used by the methods below, with cell i belonging to slot i. Many of them
	 * do nothing or return a default while it is null.
	 */
	public static ActorPool board;

	/**
	 * Replaces the shared list with one new BoardHolder per id of source, in id order, so slot i
	 * matches source.ids[i].
	 */
	public static void loadSlots(TroopManager source) {
		slots.removeAllElements();

		for (int i = 0; i < source.ids.length; ++i) {
			BoardHolder holder = new BoardHolder(source.ids[i]);
			slots.addElement(holder);
		}

	}

	/**
	 * The pool is chosen by troop size: three ids select enemies[2]. Zero ids, or more ids than
	 * pools, leave board null.
	 */
	public final void refresh() {
		if (this.ids.length > 0 && this.ids.length <= GameMain.fightData.enemies.length) {
			(board = GameMain.fightData.enemies[this.ids.length - 1]).resetAll();
		} else {
			board = null;
		}

		// Queues action 0 with repeat -1 on every slot; while board is null, updateSlot does
		// nothing.
		for (int i = 0; i < this.ids.length; ++i) {
			updateSlot(i, 0, -1);
		}

	}

	/**
	 * Queues the pose for actionId on the move track. When the chunk table has a placement for
	 * that action, it also queues the placement's attack frame and binds the move for its variant.
	 */
	public static void updateSlot(int index, int actionId, int repeat) {
		BoardHolder holder;
		// The index must be valid both in slots and in board.cells, because the two lists can
		// differ in length.
		if (board != null && (holder = getSlot(index)) != null && index >= 0 && index < board.cells.length) {
			board.cells[index].queueMove(Party.getPose(holder.board, actionId), repeat);
			Placement placement;
			if ((placement = GameMain.saveManager.chunkTable.getSlot(actionId)) != null) {
				board.cells[index].queueAttack(placement.frameIndex, repeat);
				board.motions[index].bind(GameMain.moveTable.getMove(placement.variantIndex));
			}
		}

	}

	public static void playEffect(int index, short effectId, int repeat) {
		BoardHolder holder;
		// Only queues the effect when both a slot and a board cell exist at index.
		if (board != null && (holder = getSlot(index)) != null && index >= 0 && index < board.cells.length) {
			board.cells[index].queueEffect(effectId, repeat);
		}

	}

	/**
	 * Starts the advance of slot index toward target. With targetInTroop the target is a cell of
	 * this board. Otherwise target is looked up in MapView.layerSet, and its quantity is the index
	 * of a cell in ObjectList.renderer. Returns the unit's script-state mode, or -1 when board is
	 * null or any index check fails.
	 */
	public final int moveUnit(boolean targetInTroop, int index, int target) {
		if (board != null) {
			BoardHolder holder;
			ScriptState state;
			if (targetInTroop) {
				WaypointList path;
				if (target >= 0 && target < board.cells.length && (holder = getSlot(index)) != null && index >= 0 && index < board.cells.length) {
					// Mode 0 moves the unit itself: a primary mode of 0 binds the configured troop
					// attack move, and any other value binds a straight path to the target cell,
					// shifted by the troop offset, over attackSteps.
					if ((state = holder.board.source.getState()).mode == 0) {
						board.cells[index].queueMove(Party.getAdvancePose(holder.board.source), -1);
						GameData gameData;
						ItemStats stats = (gameData = GameMain.saveManager).chunkTable.getConfig();
						if (state.primary.mode == 0) {
							board.motions[index].bind(GameMain.moveTable.getMove(stats.troopAttackMove));
						} else {
							path = new WaypointList(board.cells[index].x, board.cells[index].y, board.cells[target].x + stats.troopOffsetX, board.cells[target].y + stats.troopOffsetY, stats.attackSteps);
							board.motions[index].bind(path);
						}
					} else {
						// For any other mode the unit plays action 5 once in place and the overlay
						// carries the action. With secondary delay 0 it plays once on the target.
						// Otherwise it loops from the unit toward the target plus dx, dy.
						updateSlot(index, 5, 1);
						if (state.secondary.delay == 0) {
							MapView.overlay.setFrame(state.secondary.index, 1);
							MapView.overlay.setX(board.cells[target].x);
							MapView.overlay.setY(board.cells[target].y);
						} else {
							MapView.overlay.setFrame(state.secondary.index, -1);
							MapView.overlay.setX(board.cells[index].x);
							MapView.overlay.setY(board.cells[index].y);
							path = new WaypointList(board.cells[index].x, board.cells[index].y, board.cells[target].x + state.secondary.dx, board.cells[target].y + state.secondary.dy, state.secondary.flip);
							MapView.overlay.setMovement(path);
						}
					}

					// Tells the caller which of the two branches ran.
					return state.mode;
				}
			} else {
				ItemSlot slot;
				// The foreign target must map to an existing renderer cell; quantity 2 needs at
				// least three cells.
				if ((slot = MapView.layerSet.getEntry(target)) != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.cells.length) {
					if ((holder = getSlot(index)) != null && index >= 0 && index < board.cells.length) {
						if ((state = holder.board.source.getState()).mode == 0) {
							board.cells[index].queueMove(Party.getAdvancePose(holder.board.source), -1);
							GameData gameData;
							ItemStats stats = (gameData = GameMain.saveManager).chunkTable.getConfig();
							if (state.primary.mode == 0) {
								board.motions[index].bind(GameMain.moveTable.getMove(stats.troopAttackMove));
							} else {
								WaypointList path = new WaypointList(board.cells[index].x, board.cells[index].y, ObjectList.renderer.cells[slot.quantity].x + stats.troopOffsetX, ObjectList.renderer.cells[slot.quantity].y + stats.troopOffsetY, stats.attackSteps);
								board.motions[index].bind(path);
							}
						} else {
							updateSlot(index, 5, 1);
							if (state.secondary.delay == 0) {
								MapView.overlay.setFrame(state.secondary.index, 1);
								MapView.overlay.setX(ObjectList.renderer.cells[slot.quantity].x);
								MapView.overlay.setY(ObjectList.renderer.cells[slot.quantity].y);
							} else {
								MapView.overlay.setFrame(state.secondary.index, -1);
								MapView.overlay.setX(board.cells[index].x);
								MapView.overlay.setY(board.cells[index].y);
								WaypointList path = new WaypointList(board.cells[index].x, board.cells[index].y, ObjectList.renderer.cells[slot.quantity].x + state.secondary.dx, ObjectList.renderer.cells[slot.quantity].y + state.secondary.dy, state.secondary.flip);
								MapView.overlay.setMovement(path);
							}
						}

						return state.mode;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Sends the unit back after an action. A blocked board snaps the cell to its base position and
	 * returns false. Mode 0 queues the return pose and either the configured return move or a path
	 * back to baseX, baseY over returnSteps. Every other case, including failed index checks,
	 * returns true.
	 */
	public static boolean updateUnitState(int index) {
		BoardHolder holder;
		if (board != null && (holder = getSlot(index)) != null && index >= 0 && index < board.cells.length) {
			if (holder.board.isBlocked()) {
				board.cells[index].resetPosition();
				return false;
			}

			ScriptState state;
			if ((state = holder.board.source.getState()).mode == 0) {
				board.cells[index].queueMove(Party.getReturnPose(holder.board.source), -1);
				GameData gameData;
				ItemStats stats = (gameData = GameMain.saveManager).chunkTable.getConfig();
				if (state.primary.mode == 0) {
					board.motions[index].bind(GameMain.moveTable.getMove(stats.troopReturnMove));
				} else {
					WaypointList path = new WaypointList(board.cells[index].x, board.cells[index].y, board.cells[index].baseX, board.cells[index].baseY, stats.returnSteps);
					board.motions[index].bind(path);
				}
			}
		}

		return true;
	}

	/**
	 * Counts as ready when there is no board or no such slot; otherwise the pool decides.
	 */
	public static boolean isSlotReady(int index) {
		BoardHolder holder;
		return board == null || (holder = getSlot(index)) == null || board.isReady(index);
	}

	public TroopManager() {
		this.scheduler = new TaskScheduler();
	}

	/**
	 * Adds the effect only when the save manager resolves effectId and a board exists. It then
	 * recalculates the stats and rebuilds the cell's path tracks from the updated effect list.
	 */
	public final void attachItem(int index, int effectId) {
		EntityDef2 def;
		if ((def = GameMain.saveManager.getTriggerOrLinkAt(effectId)) != null && board != null) {
			BoardHolder holder;
			if ((holder = getSlot(index)) != null) {
				holder.board.addEffect(effectId);
				holder.board.recalculate(3, false);
				refreshSlot(index);
			}

		}
	}

	/**
	 * Static list of BoardHolder, filled by loadSlots; index i pairs with board.cells[i].
	 */
	private static Vector slots = new Vector();

	/**
	 * For each slot, computes its effect values and applies them through battleFlow, then drops
	 * expired effects. When any expired, it recalculates and rebuilds paths. A blocked board has
	 * its cell deactivated once the pool reports it ready. Returns false while some blocked slot
	 * is still not ready.
	 */
	public final boolean updateAll(boolean tick, boolean force) {
		boolean allReady = true;

		for (int i = 0; i < slots.size(); ++i) {
			BoardHolder holder;
			int[] values = (holder = (BoardHolder) slots.elementAt(i)).board.computeEffectValues();
			MapView.battleFlow.applyEffects(true, i, holder.board, values);
			if (holder.board.removeExpiredEffects(tick, force)) {
				holder.board.recalculate(3, false);
				refreshSlot(i);
			}

			if (holder.board.isBlocked()) {
				if (isSlotReady(i)) {
					deactivate(i, false);
				} else {
					allReady = false;
				}
			}
		}

		return allReady;
	}

	/**
	 * True only when every slot's board is blocked; an empty slot list also gives true.
	 */
	public static boolean allDone() {
		for (int i = 0; i < slots.size(); ++i) {
			BoardHolder holder;
			if (!(holder = (BoardHolder) slots.elementAt(i)).board.isBlocked()) {
				return false;
			}
		}

		return true;
	}

	public static Action2 getSkill(int index, int skillIndex) {
		BoardHolder holder;
		return (holder = getSlot(index)) != null ? holder.board.getItem(skillIndex) : null;
	}

	/**
	 * Rebuilds the cell's path tracks from the slot board's current effect list.
	 */
	public static void refreshSlot(int index) {
		BoardHolder holder;
		if (board != null && (holder = getSlot(index)) != null && index >= 0 && index < board.cells.length) {
			board.cells[index].loadPaths(holder.board.effects);
		}

	}

	/**
	 * Marks the cell inactive, which makes paintPaths and paintMarks skip it.
	 */
	public static void deactivate(int index, boolean state) {
		if (board != null && index >= 0 && index < board.cells.length) {
			board.cells[index].active = false;
		}

	}

	/**
	 * Needs a non-null board, which refresh must have set; the same holds for setAllVisible,
	 * resetAll, getSlotX and getSlotY.
	 */
	public static void setVisible(int index, boolean visible) {
		if (index >= 0 && index < board.cells.length) {
			board.cells[index].visible = visible;
		}

	}

	public static void setAllVisible(boolean visible) {
		for (int i = 0; i < board.cells.length; ++i) {
			board.cells[i].visible = visible;
		}

	}

	public static void resetAll() {
		for (int i = 0; i < board.cells.length; ++i) {
			board.cells[i].resetPosition();
		}

	}

	/**
	 * Slots beyond the number of board cells are skipped.
	 */
	public static void refreshAll() {
		if (board != null) {
			for (int i = 0; i < slots.size(); ++i) {
				BoardHolder holder = (BoardHolder) slots.elementAt(i);
				if (i >= 0 && i < board.cells.length) {
					board.cells[i].loadPaths(holder.board.effects);
				}
			}

		}
	}

	/**
	 * Out-of-range indexes give 0, the same value as a cell at the origin.
	 */
	public static int getSlotX(int index) {
		if (index >= 0 && index < board.cells.length) {
			return board.cells[index].x;
		} else {
			return 0;
		}
	}

	public static int getSlotY(int index) {
		if (index >= 0 && index < board.cells.length) {
			return board.cells[index].y;
		} else {
			return 0;
		}
	}

	public static int getSlotCount() {
		return slots.size();
	}

	public static boolean isValidSlot(int index) {
		return index >= 0 && index < slots.size();
	}

	public static BoardHolder getSlot(int index) {
		return isValidSlot(index) ? (BoardHolder) slots.elementAt(index) : null;
	}

	/**
	 * Starts skill skillIndex of slot index and prepares LayerRenderer for it. When the skill's
	 * effectId is not -1, it queues the skill's own motion once, or generic action 9 if it has
	 * none. It then centres the view on the caster, sizes it for the targets and places one offset
	 * per target. Returns the flash for the skill's first layer, or null when slot, cell or skill
	 * is missing.
	 */
	public final LayerRenderer buildRoute(boolean targetInTroop, int index, byte[] targets, int skillIndex) {
		BoardHolder holder;
		Action2 action;
		if (targetInTroop) {
			if ((holder = getSlot(index)) != null && index >= 0 && index < board.cells.length && (action = holder.board.getItem(skillIndex)) != null) {
				if (action.effectId != -1) {
					if (action.motionId == -1) {
						updateSlot(index, 9, 1);
					} else {
						board.cells[index].queueMove(action.motionId, 1);
					}
				}

				LayerRenderer.setView(board.cells[index].x, board.cells[index].y);
				LayerRenderer.setCapacity(targets.length);

				for (int i = 0; i < targets.length; ++i) {
					// An out-of-range target leaves its offset unset, but setCapacity still
					// counted it.
					if (targets[i] >= 0 && targets[i] < board.cells.length) {
						LayerRenderer.setOffset(i, board.cells[targets[i]].x, board.cells[targets[i]].y);
					}
				}

				return GameMain.flashTable.getFlash(action.getLayerId(0));
			}
		} else if ((holder = getSlot(index)) != null && index >= 0 && index < board.cells.length && (action = holder.board.getItem(skillIndex)) != null) {
			if (action.effectId != -1) {
				if (action.motionId == -1) {
					updateSlot(index, 9, 1);
				} else {
					board.cells[index].queueMove(action.motionId, 1);
				}
			}

			LayerRenderer.setView(board.cells[index].x, board.cells[index].y);
			LayerRenderer.setCapacity(targets.length);

			for (int i = 0; i < targets.length; ++i) {
				ItemSlot slot;
				if ((slot = MapView.layerSet.getEntry(targets[i])) != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.cells.length) {
					LayerRenderer.setOffset(i, ObjectList.renderer.cells[slot.quantity].x, ObjectList.renderer.cells[slot.quantity].y);
				}
			}

			return GameMain.flashTable.getFlash(action.getLayerId(0));
		}

		return null;
	}

	/**
	 * Draws nothing until refresh has set a board.
	 */
	public static void paint(Graphics g, int offsetX, int offsetY) {
		if (board != null) {
			board.draw(g, offsetX, offsetY);
		}
	}

	/**
	 * Draws a HUD bar group on each visible, active unit. For each HUD slot, dirA names the stat
	 * shown as the value and dirB the stat shown as its maximum. Cells are indexed up to the slot
	 * count, so board.cells must be at least as long as slots.
	 */
	public static void paintPaths(Graphics g, int offsetX, int offsetY) {
		if (board != null) {
			for (int i = 0; i < slots.size(); ++i) {
				if (board.cells[i].visible && board.cells[i].active) {
					BoardHolder holder = getSlot(i);
					int[] values = new int[UiLayout.hudSlots.length];
					int[] maxValues = new int[UiLayout.hudSlots.length];

					for (int j = 0; j < UiLayout.hudSlots.length; ++j) {
						values[j] = holder.board.getTotalAt(UiLayout.hudSlots[j].dirA);
						maxValues[j] = holder.board.getTotalAt(UiLayout.hudSlots[j].dirB);
					}

					UiLayout.drawHudSlots(g, offsetX + board.cells[i].x + GameData2.halfTile, offsetY + board.cells[i].y + GameData2.halfTile, true, values, maxValues);
				}
			}

		}
	}

	/**
	 * Draws the effect marks of each visible, active unit at its cell's centre.
	 */
	public static void paintMarks(Graphics g, int offsetX, int offsetY) {
		if (board != null) {
			for (int i = 0; i < slots.size(); ++i) {
				if (board.cells[i].visible && board.cells[i].active) {
					BoardHolder holder = getSlot(i);
					UiLayout.drawMenuItems(g, offsetX + board.cells[i].x + GameData2.halfTile, offsetY + board.cells[i].y + GameData2.halfTile, true, holder.board.effects);
				}
			}

		}
	}

	/**
	 * x and y are offsets to which the cell position plus half a tile is added.
	 */
	public static void paintIcon(Graphics g, int x, int y, int index, boolean highlighted) {
		if (board != null && index >= 0 && index < board.cells.length) {
			x += board.cells[index].x + GameData2.halfTile;
			y += board.cells[index].y + GameData2.halfTile;
			UiLayout.drawStatusBar(g, x, y, true, highlighted);
		}

	}

	/**
	 * Stream order: a signed byte count, that many shorts as ids, then the scheduler's own data.
	 */
	public final void load(DataInputStream in) throws IOException {
		int count = in.readByte();
		this.ids = new short[count];

		for (int i = 0; i < count; ++i) {
			this.ids[i] = in.readShort();
		}

		this.scheduler.load(in);
	}
}
