/*
 * Each instance is one map object with a list of alternative states (cells) read by load. On every
 * tick the highest-index cell that passes its view and side-flag checks becomes the active one.
 * update registers the object with a Level and keeps the returned handle in layer. advance then
 * uses that handle to refresh the sprite, test whether the player has set off the cell's script
 * (the test depends on the cell's kind), and otherwise step a command byte stream through
 * applyCommand. The static busy flag is shared by every instance and holds while a script started
 * by any of them runs. saveState and loadState need cells already loaded, in the same layout.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Actor2 {
	private short posX;
	private short posY;
	private short layer;
	/**
	 * Four flags read by load. A cell's condition compares one of them, picked by its typeId, with
	 * its enabled value.
	 */
	private boolean[] sideFlags = new boolean[4];
	private Equipment[] cells;
	/**
	 * Index of the active cell, or -1 when no cell is usable.
	 */
	private byte selectedIndex = -1;
	/**
	 * Set when the active cell changes, and cleared by advance once the new sprite and direction
	 * have been pushed to the level.
	 */
	private boolean dirty = false;
	/**
	 * Shared by all instances: set when one of them starts a script, cleared on the first advance
	 * call that finds the handler stopped.
	 */
	public static boolean busy;
	/**
	 * While a script runs, remembers the object's frame so advance can set it back as the
	 * direction once the script has ended.
	 */
	private boolean pending = false;
	private byte pendingStopFrame;
	/**
	 * Scratch rectangles reused by the area trigger test; their contents are only meaningful
	 * within one advance call.
	 */
	private static Rect rectBuffer = new Rect();
	private static Rect originRect = new Rect();
	private static Rect targetRect = new Rect();

	public Actor2(int i, int j) {
		posX = 0;
		posY = 0;
		for (int k = 0; k < sideFlags.length; k++) {
			sideFlags[k] = false;
		}
	}

	public final int getPosX() {
		return posX;
	}

	public final int getPosY() {
		return posY;
	}

	public final int getLayer() {
		return layer;
	}

	public final void setPosX(int i) {
		posX = (short) i;
	}

	public final void setPosY(int i) {
		posY = (short) i;
	}

	public final boolean[] getSideFlags() {
		return sideFlags;
	}

	public final int getCellCount() {
		return cells.length;
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public final Equipment getCell(int i) {
		if (i >= 0 && i < cells.length)
			return cells[i];
		else
			return null;
	}

	/**
	 * Stream layout: x, y, four flags, a short cell count, then for each cell a kind byte, an
	 * optional view, an optional condition, animation data and an optional script. Each optional
	 * part is preceded by a presence boolean, so the reader must follow exactly this order.
	 */
	public final void load(DataInputStream datainputstream)
			throws IOException {
		posX = datainputstream.readShort();
		posY = datainputstream.readShort();
		for (int i = 0; i < sideFlags.length; i++)
			sideFlags[i] = datainputstream.readBoolean();

		short count = datainputstream.readShort();
		cells = new Equipment[count];
		for (int j = 0; j < count; j++) {
			cells[j] = new Equipment(this);
			Equipment cell = cells[j];
			cell.kind = datainputstream.readByte();
			ViewSlot slot = cell.view;
			if (datainputstream.readBoolean()) {
				slot.view = new MapData();
				slot.view.load(datainputstream);
			}
			if (datainputstream.readBoolean()) {
				slot.condition = new ToggleCondition();
				slot.condition.readFrom(datainputstream);
			}
			// Animation data has no presence flag and is always read.
			cell.logic.readAnimation(datainputstream, false);
			if (datainputstream.readBoolean()) {
				cell.script = new NodeTree();
				cell.script.read(datainputstream);
			}
		}

	}

	/**
	 * A cell is usable when it has no view or its view is valid. If it also has a condition with a
	 * typeId from 0 to 3, the matching side flag must equal the condition's enabled value. A
	 * typeId outside that range leaves the condition unchecked.
	 */
	private boolean isCellUsable(Equipment cell) {
		boolean flag = true;
		ViewSlot slot = cell.view;
		flag = slot.view == null || slot.view.isValid();
		if (!flag)
			return false;
		if (slot.condition != null && slot.condition.typeId >= 0
				&& slot.condition.typeId < sideFlags.length)
			flag = sideFlags[slot.condition.typeId] == slot.condition.enabled;
		if (!flag)
			return false;
		else
			return true;
	}

	/**
	 * Cells without frames write nothing, so loadState reads the right shorts only if the same
	 * cells have frames when the state is loaded.
	 */
	public final void saveState(DataOutputStream dataoutputstream)
			throws IOException {
		dataoutputstream.writeByte(selectedIndex);
		dataoutputstream.writeBoolean(dirty);
		for (int i = 0; i < cells.length; i++)
			if (cells[i].logic.frames != null) {
				ByteCursor cursor = cells[i].logic.frames.cursor;
				dataoutputstream.writeShort(cursor.position);
				dataoutputstream.writeShort(cursor.mark);
				dataoutputstream.writeShort(cursor.start);
			}

	}

	public final void loadState(DataInputStream datainputstream)
			throws IOException {
		selectedIndex = datainputstream.readByte();
		dirty = datainputstream.readBoolean();
		for (int i = 0; i < cells.length; i++)
			if (cells[i].logic.frames != null) {
				ByteCursor cursor = cells[i].logic.frames.cursor;
				cursor.position = datainputstream.readShort();
				cursor.mark = datainputstream.readShort();
				cursor.start = datainputstream.readShort();
			}

	}

	/**
	 * Scans from the last cell down, so a higher index wins; returns -1 when no cell is usable.
	 */
	public final int findTopUsable() {
		for (int i = cells.length - 1; i >= 0; i--)
			if (isCellUsable(cells[i]))
				return i;

		return -1;
	}

	public final Equipment selectTopCell() {
		for (int i = cells.length - 1; i >= 0; i--)
			if (isCellUsable(cells[i])) {
				// dirty is raised only on an actual change, so picking the same cell again does
				// not refresh the sprite.
				if (selectedIndex != i) {
					selectedIndex = (byte) i;
					dirty = true;
				}
				return cells[i];
			}

		selectedIndex = -1;
		return null;
	}

	/**
	 * With no usable cell the object is still registered, with sprite -1 and direction 0. Every
	 * frame cursor is reset so movement starts from the beginning of its data.
	 */
	public final void update(Level level) {
		Equipment cell = selectTopCell();
		int i = 0;
		if (cell != null)
			i = level.addObject(posX, posY, cell.logic.id, cell.logic.loops);
		else
			i = level.addObject(posX, posY, -1, 0);
		layer = (short) i;
		for (int j = 0; j < cells.length; j++)
			if (cells[j].logic.frames != null)
				cells[j].logic.frames.cursor.reset();

	}

	/**
	 * i is not used for movement; it is stored as the handler's event index when this object
	 * starts a script.
	 */
	public final void advance(Level level, Command command, int i) {
		Equipment cell = selectTopCell();
		// Having no usable cell hides the object by setting sprite and direction to -1.
		if (cell == null) {
			level.setObjectSprite(layer, -1);
			level.setObjectDirection(layer, -1);
			return;
		}
		// A cell of kind 5 skips all per-tick work here, including trigger tests and movement.
		if (cell.kind == 5)
			return;
		if (dirty) {
			dirty = false;
			level.setObjectSprite(layer, cell.logic.id);
			level.setObjectDirection(layer, cell.logic.loops);
		}
		if (!GameState.handler.isRunning())
			busy = false;
		if (!(busy)) {
			// A trigger test runs only while no script is running and the cell has a non-empty
			// script.
			boolean flag = !GameState.handler.isRunning() && cell.script != null
					&& !(cell.script.isEmpty());
			if (flag) {
				Actor3 self = level.getObject(layer);
				Actor3 player = level.getObject(GameState.player.flag);
				// j and k are the player's tile offset from the object: rows and columns, player
				// minus object.
				int j = player.getTileY() - self.getTileY();
				int k = player.getTileX() - self.getTileX();
				switch (cell.kind) {
				case 0: // '\0'
					// Kind 0 needs key event 16 or 5, then the player on the same tile, or one
					// tile away in a straight line with the matching facing. For example, k = 1
					// needs player facing 2 and j = -1 needs facing 3.
					if (KeyState.pollEvent() == 16
							|| KeyState.pollEvent() == 5) {
						// An object whose own layer is negative only triggers when the player
						// stands on its tile.
						if (self.getLayer() < 0) {
							flag = j == 0 && k == 0;
						} else {
							int l = player.getState() % 4;
							if (j == 0 && k == 0) {
								flag = true;
							} else if (j == 0) {
								if (k == 1 && l == 2)
									flag = true;
								else
									flag = k == -1 && l == 0;
							} else if (k == 0) {
								if (j == 1 && l == 1)
									flag = true;
								else
									flag = j == -1 && l == 3;
							} else {
								flag = false;
							}
						}
					} else {
						flag = false;
					}
					break;

				// Kind 1 triggers on the same tile, or when the polled key pairs with the player's
				// side. For example, event 8 or 10 with the player one column to the left (k =
				// -1).
				case 1: // '\001'
					flag = j == 0 && k == 0;
					if (self.getLayer() >= 0)
						switch (KeyState.pollEvent()) {
						default:
							break;
						case 8: // '\b'
						case 10: // '\n'
							if (j == 0 && k == -1)
								flag = true;
							break;
						case 6: // '\006'
						case 13: // '\r'
							if (k == 0 && j == -1)
								flag = true;
							break;
						case 4: // '\004'
						case 11: // '\013'
							if (k == 0 && j == 1)
								flag = true;
							break;
						case 2: // '\002'
						case 12: // '\f'
							if (j == 0 && k == 1)
								flag = true;
							break;
						}
					break;

				// Kind 2 uses the object's own facing: facing 0 needs the player at k = 1, 1 at j
				// = -1, 2 at k = -1, 3 at j = 1.
				case 2: // '\002'
					flag = j == 0 && k == 0;
					if (self.getLayer() >= 0)
						switch (self.getState() % 4) {
						case 0: // '\0'
							if (j == 0 && k == 1)
								flag = true;
							break;

						case 1: // '\001'
							if (k == 0 && j == -1)
								flag = true;
							break;

						case 2: // '\002'
							if (j == 0 && k == -1)
								flag = true;
							break;

						case 3: // '\003'
							if (k == 0 && j == 1)
								flag = true;
							break;
						}
					break;

				// Kind 3 tests whether the player's bounds overlap a shape placed around the
				// object. Mode 1 uses the object's current facing; mode 2 succeeds if any of the
				// four facings overlaps. Other modes or no shape never trigger.
				case 3: // '\003'
					flag = false;
					if (cell.logic.events != null)
						switch (cell.logic.events.mode) {
						default:
							break;

						case 1: // '\001'
							computeBounds(targetRect, player);
							computeBounds(originRect, self);
							computeAnchor(rectBuffer, cell.logic.events, self
									.getState(), originRect);
							flag = GameUtil.intersects(rectBuffer, targetRect);
							break;

						case 2: // '\002'
							flag = false;
							computeBounds(targetRect, player);
							// try every facing of the shape
							for (int i1 = 0; i1 < 4; i1++) {
								computeBounds(originRect, self);
								computeAnchor(rectBuffer, cell.logic.events, i1,
										originRect);
								if (!GameUtil.intersects(rectBuffer, targetRect))
									continue;
								flag = true;
								break;
							}

							break;
						}
					break;

				// Kinds 4 and 5 trigger as soon as the script is idle.
				case 5: // '\005'
					flag = true;
					break;

				case 4: // '\004'
					flag = true;
					break;

				default:
					flag = false;
					break;
				}
				// Records the source object, map layer and event index on the handler. Setting
				// busy makes objects advanced later skip their trigger tests until the handler
				// stops.
				if (flag) {
					GameState.handler.start(cell.script);
					GameState.handler.event = this;
					GameState.handler.mapIndex = (short) level.getLayer();
					GameState.handler.eventIndex = (short) i;
					busy = true;
				}
			}
			// An explicit command takes over from the cell's own frames. On the first tick after a
			// script, the frame saved in pendingStopFrame is written back as the direction.
			if (!busy)
				if (command != null) {
					applyCommand(level, layer, command);
				} else {
					if (pending) {
						pending = false;
						level.setObjectDirection(layer, pendingStopFrame);
					}
					applyCommand(level, layer, cell.logic.frames);
				}
		}
		if (busy) {
			if (command != null) {
				applyCommand(level, layer, command);
			} else if (!pending && cell.logic.frames != null
					&& cell.logic.frames.cursor.data.length != 0) {
				pending = true;
				pendingStopFrame = (byte) level.getObjectFrame(layer);
				if (pendingStopFrame >= 4 && pendingStopFrame <= 7)
					level.setObjectDirection(layer, pendingStopFrame % 4);
			}
			return;
		} else {
			return;
		}
	}

	/**
	 * Runs at most one opcode per call, plus any special opcodes that follow it. A non-special
	 * opcode first waits Command.delays[direction] ticks, counted in cursor.start.
	 */
	public final void applyCommand(Level level, int i, Command command) {
		Actor3 actor = level.getObject(i);
		boolean flag = true;
		// An empty command, or one whose next byte is -1, only refreshes the actor.
		if (command == null || command.cursor.peek() == -1) {
			actor.updateState();
			return;
		}
		ByteCursor cursor = command.cursor;
		byte direction = command.direction;
		if (cursor.isSpecial())
			flag = true;
		else if (cursor.start < Command.delays[direction]) {
			cursor.start++;
			flag = false;
		} else {
			flag = true;
		}
		if (flag) {
			int j = command.cursor.peek();
			byte dir = 0;
			Actor3 player = level.getObject(GameState.player.flag);
			byte speed = Command.speeds[command.param];
			switch (j) {
			default:
				break;

			case 0: // '\0'
			case 1: // '\001'
				actor.updateState();
				break;

			// mark is 0 only on the first tick of a step, so the random direction is picked once
			// and reused via the actor's stored random direction.
			case 6: // '\006'
				if (command.cursor.mark == 0)
					actor.setRandomDir(Math.abs(GameUtil
							.nextRandom() % 4));
				dir = (byte) actor.getRandomDir();
				level.moveObject(i, dir, speed, false);
				break;

			// Sets facing by the larger axis gap, with ties going to the vertical axis. For
			// example, actor at row 5, player at row 2, same column: l = 3 gives dir 1. Case 21
			// picks the opposite facings.
			case 20: // '\024'
				int l = actor.getTileY() - player.getTileY();
				int i1 = actor.getTileX() - player.getTileX();
				if (Math.abs(l) >= Math.abs(i1)) {
					if (l > 0)
						dir = 1; // '\001'
					else
						dir = 3; // '\003'
				} else if (i1 > 0)
					dir = 2; // '\002'
				else
					dir = 0; // '\0'
				actor.setState(dir);
				break;

			case 21: // '\025'
				int dy = actor.getTileY() - player.getTileY();
				int dx = actor.getTileX() - player.getTileX();
				if (Math.abs(dy) >= Math.abs(dx)) {
					if (dy > 0)
						dir = 3; // '\003'
					else
						dir = 1; // '\001'
				} else if (dx > 0)
					dir = 0; // '\0'
				else
					dir = 2; // '\002'
				actor.setState(dir);
				break;

			case 15: // '\017'
				actor.setState(Math.abs(GameUtil.nextRandom() % 4));
				break;

			case 14: // '\016'
				actor.setState(1);
				break;

			case 13: // '\r'
				actor.setState(3);
				break;

			case 12: // '\f'
				actor.setState(2);
				break;

			case 11: // '\013'
				actor.setState(0);
				break;

			// Opcodes 16 to 18 rotate the facing. Adding 4 before subtracting keeps the modulo
			// result non-negative.
			case 16: // '\020'
				actor.setState((actor.getState() + 1) % 4);
				break;

			case 17: // '\021'
				actor.setState((actor.getState() + 4 - 1) % 4);
				break;

			case 18: // '\022'
				actor.setState((actor.getState() + 2) % 4);
				break;

			case 19: // '\023'
				if (Math.abs(GameUtil.nextRandom() % 2) == 0)
					actor.setState((actor.getState() + 1) % 4);
				else
					actor.setState((actor.getState() + 4 - 1) % 4);
				break;

			case 10: // '\n'
				dir = (byte) ((actor.getState() + 2) % 4);
				level.moveObject(i, dir, speed, true);
				break;

			case 9: // '\t'
				dir = (byte) actor.getState();
				level.moveObject(i, dir, speed, false);
				break;

			case 2: // '\002'
				dir = 0; // '\0'
				level.moveObject(i, dir, speed, false);
				break;

			case 5: // '\005'
				dir = 1; // '\001'
				level.moveObject(i, dir, speed, false);
				break;

			case 3: // '\003'
				dir = 2; // '\002'
				level.moveObject(i, dir, speed, false);
				break;

			case 4: // '\004'
				dir = 3; // '\003'
				level.moveObject(i, dir, speed, false);
				break;

			// At the start of a step there is an 80% chance of moving along one axis, chosen at
			// random, in the directions case 21 would face; otherwise a random direction. Mid-step
			// the current facing is kept.
			case 8: // '\b'
				if (command.cursor.mark == 0)
					if (Math.abs(GameUtil.nextRandom() % 10) < 8) {
						if (Math.abs(GameUtil.nextRandom() % 2) == 0) {
							int l1 = actor.getTileY() - player.getTileY();
							dir = l1 <= 0 ? (byte) 1 : (byte) 3;
						} else {
							int i2 = actor.getTileX() - player.getTileX();
							dir = i2 <= 0 ? (byte) 2 : (byte) 0;
						}
					} else {
						dir = (byte) Math.abs(GameUtil.nextRandom() % 4);
					}
				else
					dir = (byte) actor.getState();
				level.moveObject(i, dir, speed, false);
				break;

			// At the start of a step, picks the directions case 20 would face. Sharing a row or
			// column decides the axis; otherwise the axis is chosen at random. Mid-step the
			// current facing is kept.
			case 7: // '\007'
				if (command.cursor.mark == 0) {
					int j2 = actor.getTileY() - player.getTileY();
					if (j2 == 0) {
						int k4 = actor.getTileX() - player.getTileX();
						dir = k4 <= 0 ? (byte) 0 : (byte) 2;
					} else if (actor.getTileX() - player.getTileX() == 0) {
						int l2 = actor.getTileY() - player.getTileY();
						dir = l2 <= 0 ? (byte) 3 : (byte) 1;
					} else if (Math.abs(GameUtil.nextRandom() % 2) == 0) {
						int i3 = actor.getTileY() - player.getTileY();
						dir = i3 <= 0 ? (byte) 3 : (byte) 1;
					} else {
						int j3 = actor.getTileX() - player.getTileX();
						dir = j3 <= 0 ? (byte) 0 : (byte) 2;
					}
				} else {
					dir = (byte) actor.getState();
				}
				level.moveObject(i, dir, speed, false);
				break;

			// Opcodes 32 to 34 change the speed index used by later moves.
			case 32: // ' '
				command.param = 2;
				break;

			case 33: // '!'
				command.param = 4;
				break;

			case 34: // '"'
				command.param = 5;
				break;

			case 22: // '\026'
				actor.setAnimated(true);
				break;

			case 23: // '\027'
				actor.setAnimated(false);
				break;

			case 24: // '\030'
				actor.setActive(true);
				break;

			case 25: // '\031'
				actor.setActive(false);
				break;

			case 26: // '\032'
				actor.setLockFacing(true);
				break;

			case 27: // '\033'
				actor.setLockFacing(false);
				break;

			case 28: // '\034'
				actor.setThrough(true);
				break;

			case 29: // '\035'
				actor.setThrough(false);
				break;

			case 30: // '\036'
				actor.setOnTop(true);
				break;

			case 31: // '\037'
				actor.setOnTop(false);
				break;
			}
			byte param = command.param;
			short remaining = actor.animator.remaining;
			byte action = cursor.data[cursor.position];
			switch (action) {
			case 1: // '\001'
			case 2: // '\002'
			case 3: // '\003'
			case 4: // '\004'
			case 5: // '\005'
			case 6: // '\006'
			case 7: // '\007'
			case 8: // '\b'
			case 9: // '\t'
			case 10: // '\n'
				// A movement opcode is held for tileSize / speed - 1 extra ticks, counted in mark,
				// so one step crosses a whole tile. For example, tileSize 16 and speed 4 give j4 =
				// 3.
				if (action == 1 || remaining > 0) {
					int j4 = (GameData2.tileSize / Command.speeds[param]) - 1;
					if (j4 < 0)
						j4 = 0;
					if (cursor.mark < j4) {
						cursor.mark++;
						flag = false;
					} else {
						cursor.start = 0;
						cursor.mark = 0;
						flag = true;
					}
				} else if (cursor.closed) {
					cursor.start = 0;
					cursor.mark = 0;
					flag = true;
				} else {
					flag = false;
				}
				break;

			default:
				cursor.start = 0;
				cursor.mark = 0;
				flag = true;
				break;
			}
			if (flag) {
				// A valid cursor wraps to the start and loops forever; otherwise the position only
				// grows until atEnd.
				if (cursor.valid) {
					cursor.position = (short) (++cursor.position % cursor.data.length);
				} else {
					cursor.position++;
				}
				if (!(command.cursor.atEnd())) {
					// A special opcode next in line runs at once, within the same tick, through
					// recursion.
					if (command.cursor.isSpecial()) {
						applyCommand(level, i, command);
						return;
					} else {
						return;
					}
				} else {
					actor.updateState();
					return;
				}
			} else {
				return;
			}
		} else {
			actor.updateState();
			return;
		}
	}

	/**
	 * Uses the first part rectangle for the actor's layer and facing, offset by its pixel
	 * position. Without one, it falls back to a single tile square.
	 */
	private static void computeBounds(Rect rect, Actor3 actor) {
		IndexTable table = GameMain.mapScene
				.getIndexTable(actor.getLayer());
		if (table != null) {
			Rect parts[] = table.getParts(actor.getState(), 0);
			if (parts != null && parts.length > 0) {
				rect.set(parts[0]);
				rect.x = (short) (actor.getPixelX() + rect.x);
				rect.y = (short) (actor.getPixelY() + rect.y);
				return;
			}
		}
		rect.x = (short) (actor.getTileY() * GameData2.tileSize);
		rect.y = (short) (actor.getTileX() * GameData2.tileSize);
		rect.width = (short) GameData2.tileSize;
		rect.height = (short) GameData2.tileSize;
	}

	/**
	 * Facings 0 and 2 use width by length; 1 and 3 swap them. The shape is centred across the
	 * origin on one axis and edge-aligned on the other. Facing 0, shape width 48, origin x 100 and
	 * width 16: x = 100 - (32 >> 1) = 84, same top edge.
	 */
	private static void computeAnchor(Rect rect, Triple shape, int i,
			Rect origin) {
		switch (i % 4) {
		default:
			break;

		case 0: // '\0'
			rect.width = shape.width;
			rect.height = shape.length;
			rect.y = origin.y;
			rect.x = (short) (origin.x - ((rect.width - origin.width) >> 1));
			break;

		case 1: // '\001'
			rect.width = shape.length;
			rect.height = shape.width;
			// Facing 1 aligns the right edges; facing 2 aligns the bottom edges; facing 3 aligns
			// the left edges.
			rect.x = (short) (origin.x - (rect.width - origin.width));
			rect.y = (short) (origin.y - ((rect.height - origin.height) >> 1));
			break;

		case 2: // '\002'
			rect.width = shape.width;
			rect.height = shape.length;
			rect.y = (short) (origin.y - (rect.height - origin.height));
			rect.x = (short) (origin.x - ((rect.width - origin.width) >> 1));
			break;

		case 3: // '\003'
			rect.width = shape.length;
			rect.height = shape.width;
			rect.x = origin.x;
			rect.y = (short) (origin.y - ((rect.height - origin.height) >> 1));
			break;
		}
	}
}
