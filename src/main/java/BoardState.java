/*
 * Holds one play session's mutable state: tile-layer entries, one zone per unit, two families of
 * item containers (slots and extraSlots), two arrays of counter groups, money and a round count.
 * reset builds or refills all of it from the save manager's tables, so it must run with merges
 * false before anything else reads the arrays. Event commands turn Instructions into concrete
 * slots or items through findSlot, resolveItem and containerOf, change them, and then, when
 * flagEnabled is set, pass the container that changed to compact. Several static helpers reach the
 * board through GameMain.saveManager.getBoard() rather than through this. write saves everything
 * in one fixed order.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The array fields stay null until reset(false) allocates them, so every getter, event command and
 * write needs that first reset.
 */
public final class BoardState {
	// Fields
	public Vector entries;
	/**
	 * One zone per entry of saveManager.sprites; findSlot group 0 and the skill and item commands
	 * index it by instruction operand.
	 */
	public LevelSlot[] zones;
	/**
	 * One container per entry of saveManager.texts; getTextAt(i).data lists the item layers
	 * container i accepts, and the search methods skip containers that do not accept an item's
	 * layer.
	 */
	public PieceSet[] slots;
	/**
	 * One container per entry of saveManager.scenes; only instructions of kind 1 reach these, and
	 * storeCopy and addItems never search them.
	 */
	public Unit2[] extraSlots;
	/**
	 * One counter group per saveManager.dialogs entry, with kind and values copied from that entry
	 * by reset.
	 */
	public Counters[] groups;
	/**
	 * Same as groups, but filled from saveManager.menus.
	 */
	public Counters[] altGroups;
	/**
	 * Both are zeroed by reset and written as the last two ints of write.
	 */
	public int money, roundCount;
	// When set, containers are kept packed and sorted
	public boolean flagEnabled;
	// Result of the last upgrade roll
	public boolean upgradeSucceeded;
	
	/**
	 * Only the entries list is created here; the arrays stay null.
	 */
	public BoardState() {
		// Initialize properties
		this.entries = new Vector();
		this.flagEnabled = false;
	}
	/**
	 * With merges true the existing arrays are reused and refilled in place, so they must already
	 * exist and match the current table lengths. With merges false fresh arrays are allocated.
	 * Both paths rebuild entries from the rules.
	 */
	public final void reset(boolean merges) {
		// Clear the tile layer list
		this.entries.removeAllElements();
		this.money = this.roundCount = 0;
		// Get the actual array of map layer IDs
		IndexList tiles = GameMain.saveManager.getRules().tiles;
		// Each rules tile index gets an entry whose kind is its position, so the third index gets
		// kind 2.
		for (int i = 0; i < tiles.indices.length; i++) {
			// Create and initialize a new data instance for this level
			TileState entry = new TileState();
			entry.level = tiles.indices[i];
			entry.kind = (byte)i;
			// Add a new tile layer state record
			this.entries.addElement(entry);
		}
		// Save the index of the last tile layer
		MapView.layerSet.kind = (short)(this.entries.size()-1);
		
		// Container contents are dropped in both branches, because each pieces array is replaced
		// by an empty array of the table's capacity.
		if (merges) {
			for (int i = 0; i < GameMain.saveManager.sprites.length; i++) {
				this.zones[i].refresh();
			}
			for (int i = 0; i < GameMain.saveManager.texts.length; i++) {
				Extended item = GameMain.saveManager.getTextAt(i);
				this.slots[i].pieces = null;
				this.slots[i].pieces = new SkillNode[item.capacity];
			}
			for (int i = 0; i < GameMain.saveManager.scenes.length; i++) {
				Extended item = GameMain.saveManager.getSceneAt(i);
				this.extraSlots[i].pieces = null;
				this.extraSlots[i].pieces = new SkillNode[item.capacity];
			}
			for (int i = 0; i < GameMain.saveManager.dialogs.length; i++) {
				ExtStats item = GameMain.saveManager.getDialogAt(i);
				// Values are overwritten in place, so the existing values array must be at least
				// getValueCount long.
				this.groups[i].kind = item.kind;
				for (int j = 0; j < item.getValueCount(); j++) {
					this.groups[i].values[j] = item.getValue(j);
				}
			}
			for (int i = 0; i < GameMain.saveManager.menus.length; i++) {
				ExtStats item = GameMain.saveManager.getMenuAt(i);
				this.altGroups[i].kind = item.kind;
				for (int j = 0; j < item.getValueCount(); j++) {
					this.altGroups[i].values[j] = item.getValue(j);
				}
			}
		} else {
			// Fresh allocation: each array is sized to its table, and each element is built from
			// that table's entry.
			this.zones = new LevelSlot[GameMain.saveManager.sprites.length];
			for (int i = 0; i < GameMain.saveManager.sprites.length; i++) {
				this.zones[i] = new LevelSlot(i);
			}
			this.slots = new PieceSet[GameMain.saveManager.texts.length];
			for (int i = 0; i < GameMain.saveManager.texts.length; i++) {
				Extended item = GameMain.saveManager.getTextAt(i);
				this.slots[i] = new PieceSet();
				this.slots[i].pieces = new SkillNode[item.capacity];
			}
			this.extraSlots = new Unit2[GameMain.saveManager.scenes.length];
			for (int i = 0; i < GameMain.saveManager.scenes.length; i++) {
				Extended item = GameMain.saveManager.getSceneAt(i);
				this.extraSlots[i] = new Unit2();
				this.extraSlots[i].pieces = new SkillNode[item.capacity];
			}
			this.groups = new Counters[GameMain.saveManager.dialogs.length];
			for (int i = 0; i < GameMain.saveManager.dialogs.length; i++) {
				ExtStats item = GameMain.saveManager.getDialogAt(i);
				this.groups[i] = new Counters();
				this.groups[i].kind = item.kind;
				// Here values is sized exactly to the table's value count.
				this.groups[i].values = new int[item.getValueCount()];
				for (int j = 0; j < item.getValueCount(); j++) {
					this.groups[i].values[j] = item.getValue(j);
				}
			}
			this.altGroups = new Counters[GameMain.saveManager.menus.length];
			for (int i = 0; i < GameMain.saveManager.menus.length; i++) {
				ExtStats item = GameMain.saveManager.getMenuAt(i);
				this.altGroups[i] = new Counters();
				this.altGroups[i].kind = item.kind;
				this.altGroups[i].values = new int[item.getValueCount()];
				for (int j = 0; j < item.getValueCount(); j++) {
					this.altGroups[i].values[j] = item.getValue(j);
				}
			}
		}
	}
	// * * * Tile State Getters * * *
	public final int entryCount() {
		return this.entries.size();
	}
	public final TileState getEntry(int i) {
		// Out-of-range indexes give null rather than an exception, here and in the three getters
		// below, so callers test the result.
		if (i >= 0 && i < this.entries.size()) {
			return (TileState)this.entries.elementAt(i);
		}
		return null;
	}
	public final PieceSet getSlot(int i) {
		if (i >= 0 && i < this.slots.length) {
			return this.slots[i];
		}
		return null;
	}
	public final Unit2 getExtraSlot(int i) {
		if (i >= 0 && i < this.extraSlots.length) {
			return this.extraSlots[i];
		}
		return null;
	}
	public final LevelSlot getZone(int i) {
		if (i >= 0 && i < this.zones.length) {
			return this.zones[i];
		}
		return null;
	}
	// * * * Tile Layer Methods * * **
	private int indexOfEntry(int level) {
		// Linear search for the first entry with this level; -1 when none matches.
		for (int i = 0; i < this.entries.size(); i++) {
			if (((TileState)this.entries.elementAt(i)).level == level) {
				// Index of the matching entry
				return i;
			}
		}
		return -1;
	}
	/**
	 * A level that is already present is ignored, so no level appears twice.
	 */
	public final void addEntry(Instruction instr) {
		// Map layer ID is instruction operand
		int level = instr.resolveOperand();
		// If this level hasn't been added yet
		if (this.indexOfEntry(level) == -1) {
			// Create and initialize a new data instance for this level
			TileState entry = new TileState();
			entry.level = (short)level;
			// kind is the list size before the add, so the new last entry gets its own index as
			// kind.
			entry.kind = (byte)this.entries.size();
			// Add a new tile layer state record
			this.entries.addElement(entry);
		}
	}
	/**
	 * Later entries shift down one position, which changes the indexes getEntry and setEntry use
	 * for them.
	 */
	public final void removeEntry(Instruction instr) {
		// Find the entry for the operand level
		int idx = this.indexOfEntry(instr.resolveOperand());
		// If the level entry was found
		if (idx != -1) {
			// Drop the entry
			this.entries.removeElementAt(idx);
		}
	}
	/**
	 * Unlike add and remove, this looks the entry up by list position from findIndex, not by
	 * level.
	 */
	public final void setEntry(Instruction instr, boolean mode, int subType) {
		// Try to locate the tile layer data at this index
		TileState entry = this.getEntry(instr.findIndex());
		// If the entry was found
		if (entry != null) {
			// Show/hide, set effect of the tile layer
			entry.visible = mode;
			entry.kind = (byte)subType;
		}
	}
	// * * * Event Commands * * *
	// * Item Transfer Processing *
	public final void transfer(Instruction instr0, Instruction instr) {
		// Get the first slot selected
		SkillNode ply0 = this.findSlot(instr0);
		// If the first slot wasn't found
		if (ply0 == null) {
			// Nothing to transfer
			return;
		}
		// Get the unit that owns the first slot
		LevelSlot zone0 = this.getZone(instr0.resolveOperand());
		// If the unit was found
		if (zone0 != null) {
			// Equip flag index from the first instruction
			int flag = instr0.resolveValue(false);
			// Get the second slot selected
			SkillNode ply = this.findSlot(instr);
			// If the second slot was found
			if (ply != null) {
				// If the unit may equip the second slot's item
				if (zone0.canEquip(ply, GameMain.saveManager.getFlagAt(flag).tag)) {
					// If the first slot is occupied
					if (ply0.isOccupied()) {
						// Copy the first slot
						SkillNode data = new SkillNode();
						// ply0 is copied before it is overwritten, so its old contents survive to
						// be swapped into the second slot.
						data.copyFrom(ply0);
						// Copy the second slot to the first
						ply0.copyFrom(ply);
						// Move the saved first slot into the second
						ply.copyFrom(data);
					}
					// The first slot is clear
					else {
						// Copy the second slot to the first
						ply0.copyFrom(ply);
						// Release the second slot
						ply.reset();
					}
					// Recalculate the unit
					zone0.recalculate(1, false);
					// If containers are kept packed
					if (this.flagEnabled) {
						// Compact the second slot's container
						this.compact(this.containerOf(instr));
					}
				}
			}
			// The second instruction names an item
			else {
				// Resolve the item
				Position hero = this.resolveItem(instr);
				// If the item was found and the unit may equip it
				if (hero != null && zone0.canEquip(hero, GameMain.saveManager.getFlagAt(flag).tag)) {
					// backup stays null when the first slot was empty, so the compact call below
					// does nothing; otherwise it is the container that received the old item.
					SkillNode[] backup = null;
					// Create a slot holding one of the item
					SkillNode data = new SkillNode(hero, 1);
					// If the first slot is occupied
					if (ply0.isOccupied()) {
						// Store the old item in a free container slot
						backup = this.storeCopy(ply0);
					}
					// Equip the new slot
					ply0.copyFrom(data);
					// Recalculate the unit
					zone0.recalculate(1, false);
					// If containers are kept packed
					if (this.flagEnabled) {
						// Compact the item array
						this.compact(backup);
					}
				}
			}
		}
	}
	/**
	 * With flag true, a copy goes to the first free spot in an accepting container. If storeCopy
	 * finds none, the slot is still cleared.
	 */
	public final void release(Instruction instr, boolean flag) {
		// The result of the slot search is the current slot
		SkillNode ply = this.findSlot(instr);
		// If the slot was found
		if (ply != null) {
			// If the old item should be stored
			if (flag) {
				// Store the item in a free container slot
				SkillNode[] backup = this.storeCopy(ply);
				// Compact the item array
				if (this.flagEnabled) {
					this.compact(backup);
				}
			}
			// Clear the slot
			ply.reset();
			// The unit is recalculated only when the instruction operand also names a zone.
			LevelSlot zone = this.getZone(instr.resolveOperand());
			if (zone != null) {
				zone.recalculate(1, false);
			}
		}
	}
	// * Socket Upgrades *
	public final void applyItem(Instruction slotInstr, Instruction itemInstr, int mode, int socket, boolean refund) {
		// resolveItem tries findSlot first, so itemInstr may name a slot as well as a plain item.
		// Each mode requires the item's upgrade type to equal the mode number.
		SkillNode slot = this.findSlot(slotInstr);
		Position item = this.resolveItem(itemInstr);
		if (slot != null && item != null) {
			// Mode 0 fills a socket, mode 1 opens a new socket, mode 2 empties all filled sockets;
			// other modes do nothing.
			switch (mode) {
				case 0: {
					// Fill an empty socket with the item
					boolean applied;
					// A slot that can't be upgraded leaves upgradeSucceeded as it was and consumes
					// nothing.
					if (!slot.upgradable) {
						applied = false;
					} else {
						Requirement effect = item.getLayerData();
						if (effect != null && effect.hasUpgrade() && effect.getUpgrade().type == 0) {
							int target = socket;
							// -1 asks for the first socket that exists and is empty. Null sockets
							// are unopened and are skipped, and if none fits, target stays -1 and
							// the check below fails.
							if (socket == -1) {
								// Pick the first free socket
								for (int k = 0; k < slot.sockets.length; k++) {
									if (slot.sockets[k] != null && !slot.sockets[k].isOccupied()) {
										target = k;
										break;
									}
								}
							}
							if (target >= 0 && target < slot.sockets.length && slot.sockets[target] != null && !slot.sockets[target].isOccupied()) {
								// chance is in thousandths: with a non-negative random value the
								// remainder is 0 to 999, so chance 250 passes one roll in four.
								if (GameUtil.nextRandom() % 1000 < effect.getUpgrade().chance) {
									slot.sockets[target].copyFrom(item);
									// The result flag is written on the board the save manager
									// returns, which is where callers read it.
									GameMain.saveManager.getBoard().upgradeSucceeded = true;
								} else {
									GameMain.saveManager.getBoard().upgradeSucceeded = false;
								}
								// applied is set on both outcomes of the roll, so the item is
								// consumed even when the upgrade fails.
								applied = true;
							} else {
								GameMain.saveManager.getBoard().upgradeSucceeded = false;
								applied = false;
							}
						} else {
							GameMain.saveManager.getBoard().upgradeSucceeded = false;
							applied = false;
						}
					}
					if (applied) {
						SkillNode[] changed = this.consume(itemInstr, 1, false);
						if (this.flagEnabled) {
							this.compact(changed);
							return;
						}
					}
					break;
				}
				case 1: {
					// Open a new socket
					boolean applied = false;
					if (slot.upgradable) {
						boolean found = false;
						Requirement effect = item.getLayerData();
						if (effect != null && effect.hasUpgrade() && effect.getUpgrade().type == 1) {
							// Only the first null socket is tried; if every socket already exists,
							// found stays false and the item is kept.
							for (int k = 0; k < slot.sockets.length; k++) {
								if (slot.sockets[k] == null) {
									if (GameUtil.nextRandom() % 1000 < effect.getUpgrade().chance) {
										// An empty Position now fills the socket, so mode 0 can
										// later see it as existing and unoccupied.
										slot.sockets[k] = new Position();
										GameMain.saveManager.getBoard().upgradeSucceeded = true;
									} else {
										GameMain.saveManager.getBoard().upgradeSucceeded = false;
									}
									found = true;
									break;
								}
							}
						}
						if (found) {
							applied = true;
						} else {
							GameMain.saveManager.getBoard().upgradeSucceeded = false;
						}
					}
					if (applied) {
						SkillNode[] changed = this.consume(itemInstr, 1, false);
						if (this.flagEnabled) {
							this.compact(changed);
							return;
						}
					}
					break;
				}
				case 2: {
					// Empty all filled sockets
					boolean applied;
					if (!slot.upgradable) {
						applied = false;
					} else {
						Requirement effect = item.getLayerData();
						if (effect != null && effect.hasUpgrade() && effect.getUpgrade().type == 2) {
							// One roll decides for all sockets: on success every occupied socket
							// is cleared, and with refund one of each socket item is added back to
							// the containers.
							if (GameUtil.nextRandom() % 1000 < effect.getUpgrade().chance) {
								for (int k = 0; k < slot.sockets.length; k++) {
									if (slot.sockets[k] != null && slot.sockets[k].isOccupied()) {
										if (refund) {
											// The container addItems changes is not passed to
											// compact.
											GameMain.saveManager.getBoard().addItems(slot.sockets[k], 1);
										}
										slot.sockets[k].reset();
									}
								}
								GameMain.saveManager.getBoard().upgradeSucceeded = true;
							} else {
								GameMain.saveManager.getBoard().upgradeSucceeded = false;
							}
							applied = true;
						} else {
							GameMain.saveManager.getBoard().upgradeSucceeded = false;
							applied = false;
						}
					}
					// As in mode 0, the item is used up whatever the roll gave, provided the type
					// matched.
					if (applied) {
						SkillNode[] changed = this.consume(itemInstr, 1, false);
						if (this.flagEnabled) {
							this.compact(changed);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}
	// * * * Container Methods * * *
	public final int countOf(Instruction instr) {
		// Resolves the instruction to an item and counts it across all containers.
		return this.countOf(this.resolveItem(instr));
	}
	public final int countOf(Position item) {
		// Sums matching stacks in every accepting container, for example stacks of 5 and 3 give 8.
		// With flagEnabled set, the scan of a container stops at its first null, since packed
		// containers keep their nodes at the front.
		int total = 0;
		for (int i = 0; i < this.slots.length; i++) {
			if (GameMain.saveManager.getTextAt(i).data.contains(item.getLayer())) {
				PieceSet set = this.slots[i];
				for (int j = 0; j < set.pieces.length; j++) {
					if (set.pieces[j] != null && set.pieces[j].matches(item)) {
						total += set.pieces[j].count();
					} else if (this.flagEnabled && set.pieces[j] == null) {
						break;
					}
				}
			}
		}
		return total;
	}
	public final SkillNode[] removeItems(Position item, int amount) {
		// Takes from matching stacks in scan order. A stack larger than what remains is reduced; a
		// stack of equal or smaller size is cleared. The result is the last container where a
		// stack was cleared, or null if only a partial reduction happened. Example: stacks 3 then
		// 10 and amount 5 clear the 3-stack, take 2 from the 10, and return the first stack's
		// container. If too few items exist, all matching ones are removed.
		SkillNode[] changed = null;
		for (int i = 0; i < this.slots.length; i++) {
			if (GameMain.saveManager.getTextAt(i).data.contains(item.getLayer())) {
				PieceSet set = this.slots[i];
				for (int j = 0; j < set.pieces.length; j++) {
					if (set.pieces[j] != null && set.pieces[j].matches(item)) {
						if (amount < set.pieces[j].count()) {
							set.pieces[j].subtract(amount);
							return changed;
						}
						amount -= set.pieces[j].count();
						set.pieces[j].reset();
						changed = set.pieces;
						if (amount <= 0) {
							return changed;
						}
					} else if (this.flagEnabled && set.pieces[j] == null) {
						return changed;
					}
				}
			}
		}
		return changed;
	}
	public final SkillNode[] consume(Instruction instr, int amount, boolean clear) {
		// For a slot instruction the count is reduced there. If clear is false and some count
		// remains, null is returned because nothing needs packing. Otherwise the slot is emptied
		// and its container is returned. containerOf is null for unit slots.
		SkillNode slot = this.findSlot(instr);
		if (slot != null) {
			slot.subtract(amount);
			if (!clear && slot.count() > 0) {
				return null;
			}
			SkillNode[] container = this.containerOf(instr);
			slot.reset();
			return container;
		}
		// Used when the instruction names an item rather than a slot; the amount then comes from
		// the containers.
		Position item = this.resolveItem(instr);
		if (item != null) {
			return this.removeItems(item, amount);
		}
		return null;
	}
	// Copies the node into the first free slot of a container that accepts it
	private SkillNode[] storeCopy(SkillNode node) {
		// Places a new copy in the first null or empty entry of the first accepting container.
		// Returns that container, or null when the node is empty or no entry is free.
		if (node != null && node.isOccupied()) {
			for (int i = 0; i < this.slots.length; i++) {
				if (GameMain.saveManager.getTextAt(i).data.contains(node.getLayer())) {
					PieceSet set = this.slots[i];
					for (int j = 0; j < set.pieces.length; j++) {
						if (set.pieces[j] == null || !set.pieces[j].isOccupied()) {
							set.pieces[j] = new SkillNode();
							set.pieces[j].copyFrom(node);
							return set.pieces;
						}
					}
				}
			}
			return null;
		}
		return null;
	}
	// Copies the node to the slot named, or without one into a free container slot
	public final SkillNode[] moveSkill(SkillNode node, Instruction instr) {
		// With no instruction the node is stored wherever room exists; otherwise it overwrites the
		// named slot.
		return instr == null ? this.storeCopy(node) : this.placeAt(node, instr);
	}
	public final SkillNode[] placeAt(SkillNode node, Instruction instr) {
		SkillNode slot;
		// The target's contents are replaced, not merged; the result is the target's container,
		// which is null for unit slots.
		if (node != null && (slot = this.findSlot(instr)) != null) {
			SkillNode[] container = this.containerOf(instr);
			slot.copyFrom(node);
			return container;
		}
		return null;
	}
	public final SkillNode[] addItems(Position item, int amount) {
		// Two passes per accepting container: first top up matching stacks to maxStack, then put
		// the rest into empty entries. Example: maxStack 10, a stack of 7 and amount 5 top the
		// stack up by 3, and the last 2 go to a new node, which returns that container. Null is
		// returned when existing stacks absorb everything or when no container has room, and in
		// that case the remainder is not placed.
		if (item != null && item.isOccupied()) {
			int maxStack = item.getTarget().getMaxStack();
			for (int i = 0; i < this.slots.length; i++) {
				if (GameMain.saveManager.getTextAt(i).data.contains(item.getLayer())) {
					PieceSet set = this.slots[i];
					// Top up existing stacks first
					if (maxStack > 1) {
						for (int j = 0; j < set.pieces.length; j++) {
							if (set.pieces[j] != null && set.pieces[j].matches(item)) {
								int room = maxStack - set.pieces[j].count();
								if (amount <= room) {
									set.pieces[j].add(amount);
									return null;
								}
								set.pieces[j].add(room);
								amount -= room;
							} else if (this.flagEnabled && set.pieces[j] == null) {
								// In a packed container nothing follows the first null.
								break;
							}
						}
					}
					// Then fill empty slots
					for (int j = 0; j < set.pieces.length; j++) {
						if (set.pieces[j] == null || !set.pieces[j].isOccupied()) {
							if (amount <= maxStack) {
								set.pieces[j] = new SkillNode(item, amount);
								return set.pieces;
							}
							set.pieces[j] = new SkillNode(item, maxStack);
							amount -= maxStack;
						}
					}
				}
			}
			return null;
		}
		return null;
	}
	public final SkillNode[] addItemsAt(Position item, int amount, Instruction instr) {
		if (item != null && item.isOccupied()) {
			// The named slot is filled first: a matching stack is topped up, and a different item
			// there is overwritten. What is left, or the whole amount when no slot resolves, goes
			// through addItems.
			SkillNode slot = this.findSlot(instr);
			if (slot != null) {
				int maxStack = item.getTarget().getMaxStack();
				if (slot.matches(item)) {
					int room = maxStack - slot.count();
					if (amount <= room) {
						slot.add(amount);
						return null;
					}
					slot.add(room);
					amount -= room;
				} else {
					if (amount <= maxStack) {
						SkillNode[] container = this.containerOf(instr);
						slot.copyFrom(new SkillNode(item, amount));
						return container;
					}
					slot.copyFrom(new SkillNode(item, maxStack));
					amount -= maxStack;
				}
			}
			// Spill the rest into the containers
			return this.addItems(item, amount);
		}
		return null;
	}
	public final void compactContainer(Instruction instr) {
		// Only group 5 instructions apply; kind 0 picks from slots and any other kind from
		// extraSlots, and a bad index does nothing.
		if (instr.getGroup() == 5) {
			int idx = instr.resolveOperand();
			if (instr.getKind() == 0) {
				if (idx >= 0 && idx < this.slots.length) {
					this.compact(this.slots[idx].pieces);
					return;
				}
			} else if (idx >= 0 && idx < this.extraSlots.length) {
				this.compact(this.extraSlots[idx].pieces);
			}
		}
	}
	// Moves occupied nodes to the front, ordered by sort key
	public final void compact(SkillNode[] nodes) {
		// Compacting a null container does nothing, so callers pass results of add or remove calls
		// unchecked.
		if (nodes == null) {
			return;
		}
		// Occupied nodes are copied out with their sort keys; the array later receives these
		// copies, so references to the old nodes held elsewhere no longer point into it.
		SkillNode[] copies = new SkillNode[nodes.length];
		int[] keys = new int[nodes.length];
		int[] sorted = new int[nodes.length];
		int count = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null && nodes[i].isOccupied()) {
				copies[count] = new SkillNode();
				copies[count].copyFrom(nodes[i]);
				keys[count] = nodes[i].sortKey();
				sorted[count] = keys[count];
				count++;
			}
		}
		// Only the first count keys are sorted, in ascending order.
		IntList.sort(sorted, 0, count);
		int next = 0;
		// Each sorted key takes the first unused copy with that key, and used keys are marked -1,
		// so equal keys keep their original order. Example: keys 30, 10, 30 become copies 1, 0, 2.
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < count; j++) {
				if (sorted[i] == keys[j]) {
					nodes[next++] = copies[j];
					keys[j] = -1;
					break;
				}
			}
		}
		// Entries after the packed ones are cleared. With flagEnabled set, the first null ends
		// this, since the rest is taken to be null already.
		for (int i = next; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i] = null;
			} else if (this.flagEnabled) {
				return;
			}
		}
	}
	/**
	 * Only group 5 instructions have a container; kind 0 addresses slots and kind 1 extraSlots.
	 */
	private SkillNode[] containerOf(Instruction instr) {
		switch (instr.getGroup()) {
			case 5:
				switch (instr.getKind()) {
					case 0: {
						int idx = instr.resolveOperand();
						if (idx >= 0 && idx < this.slots.length) {
							return this.slots[idx].pieces;
						}
						// One past the end addresses all containers as one list
						if (idx == this.slots.length) {
							int pos = instr.resolveValue(false);
							int found = -1;
							if (pos >= 0) {
								for (int i = 0; i < this.slots.length; i++) {
									int size = this.slots[i].capacity();
									if (pos < size) {
										found = i;
										break;
									}
									pos -= size;
								}
							}
							if (found >= 0 && found < this.slots.length) {
								return this.slots[found].pieces;
							}
						}
						return null;
					}
					case 1: {
						int idx = instr.resolveOperand();
						if (idx >= 0 && idx < this.extraSlots.length) {
							return this.extraSlots[idx].pieces;
						}
						if (idx == this.extraSlots.length) {
							int pos = instr.resolveValue(false);
							int found = -1;
							if (pos >= 0) {
								for (int i = 0; i < this.extraSlots.length; i++) {
									int size = this.extraSlots[i].capacity();
									if (pos < size) {
										found = i;
										break;
									}
									pos -= size;
								}
							}
							if (found >= 0 && found < this.extraSlots.length) {
								return this.extraSlots[found].pieces;
							}
						}
						return null;
					}
					default:
						return null;
				}
			default:
				break;
		}
		return null;
	}
	/**
	 * Group 0 picks slot pos of unit idx; group 5 picks a container entry. A lookup can allocate:
	 * a null entry it selects gets a new empty node, so even a read leaves a node behind.
	 */
	public final SkillNode findSlot(Instruction instr) {
		SkillNode slot = null;
		switch (instr.getGroup()) {
			case 0: {
				int idx = instr.resolveOperand();
				if (idx >= 0 && idx < this.zones.length) {
					CharacterStats unit = this.zones[idx];
					int pos = instr.resolveValue(false);
					if (pos >= 0 && pos < unit.slots.length) {
						slot = unit.slots[pos];
					}
				}
				break;
			}
			case 5:
				switch (instr.getKind()) {
					case 0: {
						int idx = instr.resolveOperand();
						if (idx >= 0 && idx < this.slots.length) {
							PieceSet set = this.slots[idx];
							// Mode 0 takes the first null entry, not an entry that is merely
							// empty; if there is none, the result is null.
							if (instr.getMode() == 0) {
								// Take the first free slot
								for (int i = 0; i < set.pieces.length; i++) {
									if (set.pieces[i] == null) {
										set.pieces[i] = new SkillNode();
										slot = set.pieces[i];
										break;
									}
								}
								break;
							}
							int pos = instr.resolveValue(false);
							if (pos >= 0 && pos < set.pieces.length) {
								if (set.pieces[pos] == null) {
									set.pieces[pos] = new SkillNode();
								}
								slot = set.pieces[pos];
							}
							break;
						}
						// An operand one past the last container means the value is a flat index
						// across all containers.
						if (idx == this.slots.length) {
							slot = this.slotAt(instr.resolveValue(false));
						}
						break;
					}
					case 1: {
						int idx = instr.resolveOperand();
						if (idx >= 0 && idx < this.extraSlots.length) {
							PieceSet set = this.extraSlots[idx];
							if (instr.getMode() == 0) {
								// Take the first free slot
								for (int i = 0; i < set.pieces.length; i++) {
									if (set.pieces[i] == null) {
										set.pieces[i] = new SkillNode();
										slot = set.pieces[i];
										break;
									}
								}
								break;
							}
							int pos = instr.resolveValue(false);
							if (pos >= 0 && pos < set.pieces.length) {
								if (set.pieces[pos] == null) {
									set.pieces[pos] = new SkillNode();
								}
								slot = set.pieces[pos];
							}
							break;
						}
						if (idx == this.extraSlots.length) {
							slot = this.extraSlotAt(instr.resolveValue(false));
						}
						break;
					}
					default:
						break;
				}
				break;
			default:
				break;
		}
		return slot;
	}
	public final Position resolveItem(Instruction instr) {
		// Slot instructions resolve to the slot itself, including any allocation findSlot makes.
		// Only group 1 is handled otherwise: kind 0 and kind tiles.length+1 look the id up with
		// locateCell, as do preset instructions. Any other kind builds a new Position with layer
		// kind and offset id.
		Position item = this.findSlot(instr);
		if (item == null) {
			switch (instr.getGroup()) {
				case 1: {
					int id = instr.resolveOperand();
					if (instr.getKind() != 0 && instr.getKind() != GameMain.saveManager.tiles.length + 1) {
						if (instr.isPreset()) {
							item = GameMain.saveManager.locateCell(id);
							break;
						}
						item = new Position();
						item.setLayer(instr.getKind());
						item.setOffset(id);
						break;
					}
					item = GameMain.saveManager.locateCell(id);
					break;
				}
				default:
					break;
			}
		}
		return item;
	}
	// Sums the values, each reduced by its per-mille resistance; negative terms are skipped
	public static int sumAfterResist(int[] values, short[] resist) {
		// Example: value 200 and resist 250 give 200 - 50000/1000 = 150. Resist 1000 gives 0,
		// which is skipped. resist must be at least as long as values.
		int total = 0;
		for (int i = 0; i < values.length; i++) {
			int value = values[i] - values[i] * resist[i] / 1000;
			if (value > 0) {
				total += value;
			}
		}
		return total;
	}
	// * * * Skills * * *
	public final void upgradeSkill(Instruction instr, int skillIndex) {
		// The operand must be a valid zone index, since zones is indexed here without a bounds
		// check.
		int idx = instr.resolveOperand();
		LevelSlot zone = this.zones[idx];
		if (zone != null) {
			if (zone.canUpgradeSkill(skillIndex)) {
				Action2 skill = zone.getItem(skillIndex);
				// The data for the next order supplies the skill-point cost through getTime and
				// the item requirements through getScript.
				Stage cost = (Stage)skill.findByOrder(skill.order + 1, 5);
				zone.skillPoints -= cost.getTime();
				boolean removed = false;
				ModuleList requirements = cost.getScript();
				for (int i = 0; i < requirements.items.length; i++) {
					Counter item = requirements.items[i];
					// Requirements are taken from the save manager's board. If any were listed,
					// every container there is compacted, whether or not flagEnabled is set.
					GameMain.saveManager.getBoard().removeItems(item, item.getCount());
					removed = true;
				}
				if (removed) {
					for (int i = 0; i < GameMain.saveManager.getBoard().slots.length; i++) {
						GameMain.saveManager.getBoard().compact(GameMain.saveManager.getBoard().slots[i].pieces);
					}
				}
				// Raising order advances the skill, so the next upgrade looks up the following
				// level's cost.
				skill.order = (byte)(skill.order + 1);
			}
		}
	}
	public final void useSkill(Instruction instr, int skillIndex, Instruction targetInstr) {
		// The use count rises before the target type is checked, even for types that do nothing
		// more.
		int idx = instr.resolveOperand();
		CharacterStats unit;
		Action2 skill;
		if ((unit = this.zones[idx]) != null && (skill = unit.getItem(skillIndex)) != null) {
			skill.addUses(1);
			Upgrade def = skill.getDef();
			if (def != null) {
				// Types 0, 1, 5 and 6 hit one zone named by targetInstr; types 3 and 7 hit every
				// zone; 2 and 4 only count the use. applySkill results are discarded.
				switch (def.getTargetType()) {
					case 0:
					case 1:
					case 5:
					case 6: {
						int target = targetInstr.resolveOperand();
						applySkill(skill, unit, this.zones[target]);
						break;
					}
					case 2:
					case 4:
						return;
					case 3:
					case 7:
						for (int i = 0; i < this.zones.length; i++) {
							applySkill(skill, unit, this.zones[i]);
						}
						return;
					default:
						break;
				}
			}
		}
	}
	// Returns {result kind, stat change, status changed}
	public static int[] applySkill(Action2 skill, CharacterStats user, CharacterStats target) {
		// result[0] is -1 when the skill has no formula part, 0 for a normal hit, 1 for a critical
		// hit and 2 for a heal. result[1] is the signed change to the damage stat, and result[2]
		// is 1 when effects changed.
		StageData state = GameMain.saveManager.getRules();
		byte damageStat = GameMain.saveManager.getRules().hpIndex;
		int kind = -1;
		int[] result = new int[3];
		Object part = skill.getPart(2);
		if (part != null) {
			TextFormula formula = (TextFormula)part;
			int amount = TextFormula.format(user.totals, target.totals, formula.getText());
			if (skill.getKind() == 0) {
				if (TextFormula.format(user.totals, target.totals, state.layer4.getText()) > 0) {
					// critRate is in tenths: amount 120 with critRate 15 becomes 180.
					amount = amount * state.critRate / 10;
					kind = 1;
				} else {
					kind = 0;
				}
				Modifiers elements = (Modifiers)skill.getPart(3);
				// Element values start at zero and take only the skill's modifiers. The amount
				// plus their resisted sum is clamped at zero and then subtracted, so 100 plus 150
				// takes 250 from the stat.
				int[] values = new int[user.intTotals.length];
				Modifiers.applyModifiers(values, elements);
				int total = amount + sumAfterResist(values, target.auxTotals);
				int damage = total < 0 ? 0 : total;
				target.addBase(-damage, damageStat);
				result[1] = -damage;
			} else if (skill.getKind() == 1) {
				kind = 2;
				// Kind 1 adds the formula result to the damage stat as a heal.
				target.addBase(amount, damageStat);
				result[1] = amount;
			}
		}
		result[0] = kind;
		if (!target.isBlocked()) {
			Object status = skill.getPart(1);
			if (status != null) {
				ItemList effect = (ItemList)status;
				// If applyItems reports a change, removeExpiredEffects is not called, because of
				// short-circuit evaluation.
				if (ItemList.applyItems(target.effects, target.shortTotals, effect) || target.removeExpiredEffects(false, true)) {
					target.recalculate(3, false);
					result[2] = 1;
				}
			}
		} else {
			// A blocked target gains no status; all its effects are cleared instead.
			target.effects.removeAllElements();
			target.recalculate(3, false);
			result[2] = 1;
		}
		return result;
	}
	// * * * Item Use * * *
	public final void useItem(Instruction unitInstr, Instruction itemInstr) {
		Position item;
		Requirement effect;
		if ((item = this.resolveItem(itemInstr)) != null && (effect = item.getLayerData()) != null) {
			// Targets 0, 1 and 5 use the zone named by unitInstr. Target 3 uses, for each tile
			// entry, the zone whose index equals that entry's level. Any other target returns
			// before consumption.
			switch (effect.getTarget()) {
				case 0:
				case 1:
				case 5: {
					LevelSlot zone = this.getZone(unitInstr.resolveOperand());
					if (zone != null) {
						applyItemTo(item, zone, new int[1]);
					}
					break;
				}
				case 3: {
					for (int i = 0; i < this.entries.size(); i++) {
						int[] flags = new int[1];
						applyItemTo(item, this.getZone(this.getEntry(i).level), flags);
					}
					break;
				}
				default:
					return;
			}
			// Runs once per command even when several zones were affected.
			consumeAfterUse(item, itemInstr);
		}
	}
	public static void consumeAfterUse(Position item, Instruction instr) {
		Requirement effect;
		// Only items that are both consumable and limited are used up, one at a time, from
		// whatever the instruction names.
		if ((effect = item.getLayerData()) != null && effect.isConsumable() && effect.isLimited()) {
			SkillNode[] changed = GameMain.saveManager.getBoard().consume(instr, 1, false);
			if (GameMain.saveManager.getBoard().flagEnabled) {
				GameMain.saveManager.getBoard().compact(changed);
			}
		}
	}
	// Applies the item's effect to the unit and returns the stat changes
	public static int[] applyItemTo(Position item, CharacterStats unit, int[] flags) {
		// Stat changes from the effect are computed into deltas against current totals. Resisted
		// element damage, clamped at zero, is then subtracted at the damage stat, and each delta
		// is added to the unit. The result is deltas, or null when the item has no target.
		byte damageStat = GameMain.saveManager.getRules().hpIndex;
		Equipment2 effect;
		if ((effect = item.getTarget()) != null) {
			int[] deltas = new int[unit.totals.length];
			StatModifiers.applyModifiers(unit.totals, deltas, effect.getIcon());
			int[] values = new int[unit.intTotals.length];
			Modifiers.applyModifiers(values, effect.getExtra());
			int total = sumAfterResist(values, unit.auxTotals);
			int damage = total < 0 ? 0 : total;
			deltas[damageStat] -= damage;
			for (int i = 0; i < unit.totals.length; i++) {
				unit.addBase(deltas[i], i);
			}
			// Base and auxiliary short values are changed in place and are not part of the
			// returned deltas.
			EffectSet.applyEffects(unit.baseShorts, effect.getModel());
			ModifierSet.applyModifiers(unit.auxShorts, effect.getSound());
			// As in applySkill, a blocked unit has its effects cleared instead of gaining new
			// ones; flags[0] marks any change.
			if (!unit.isBlocked()) {
				if (ItemList.applyItems(unit.effects, unit.shortTotals, effect.getEffect())) {
					unit.recalculate(3, false);
					flags[0] = 1;
				}
			} else {
				unit.effects.removeAllElements();
				unit.recalculate(3, false);
				flags[0] = 1;
			}
			return deltas;
		}
		return null;
	}
	// * * * Flat Slot Access * * *
	public final int slotCapacity() {
		// Total of all container capacities, the range of flat indexes that slotAt accepts.
		int total = 0;
		for (int i = 0; i < this.slots.length; i++) {
			total += this.slots[i].capacity();
		}
		return total;
	}
	public final SkillNode slotAt(int i) {
		// Walks containers, subtracting each capacity until the index fits. With capacities 4 and
		// 6, index 5 is entry 1 of the second container. A null entry gets a new empty node, and
		// negative or out-of-range indexes give null.
		if (i >= 0) {
			for (int j = 0; j < this.slots.length; j++) {
				PieceSet set = this.slots[j];
				int size = set.capacity();
				if (i < size) {
					if (set.pieces[i] == null) {
						set.pieces[i] = new SkillNode();
					}
					return set.pieces[i];
				}
				i -= size;
			}
			return null;
		}
		return null;
	}
	public final int extraSlotCapacity() {
		// Same total as slotCapacity, over extraSlots.
		int total = 0;
		for (int i = 0; i < this.extraSlots.length; i++) {
			total += this.extraSlots[i].capacity();
		}
		return total;
	}
	public final SkillNode extraSlotAt(int i) {
		// Flat index across extraSlots, resolved exactly as in slotAt.
		if (i >= 0) {
			for (int j = 0; j < this.extraSlots.length; j++) {
				PieceSet set = this.extraSlots[j];
				int size = set.capacity();
				if (i < size) {
					if (set.pieces[i] == null) {
						set.pieces[i] = new SkillNode();
					}
					return set.pieces[i];
				}
				i -= size;
			}
			return null;
		}
		return null;
	}
	// * * * Serialization * * *
	public final void write(DataOutputStream stream) throws IOException {
		// The entry count is a single byte, so only its low eight bits are kept. A reader must
		// read the sections in this exact order.
		stream.writeByte(this.entries.size());
		for (int i = 0; i < this.entries.size(); i++) {
			TileState entry = (TileState)this.entries.elementAt(i);
			stream.writeShort(entry.level);
			stream.writeBoolean(entry.visible);
			stream.writeByte(entry.kind);
		}
		stream.writeShort(this.zones.length);
		// Per-zone sections carry no lengths, so a reader must know each array's size from the
		// rules.
		for (int i = 0; i < this.zones.length; i++) {
			LevelSlot zone = this.zones[i];
			for (int j = 0; j < zone.items.length; j++) {
				Action2 skill = zone.items[j];
				stream.writeByte(skill.order);
				stream.writeShort(skill.limit);
			}
			for (int j = 0; j < zone.baseValues.length; j++) {
				// Base value and total are written as interleaved pairs, both counted by
				// baseValues' length.
				stream.writeInt(zone.baseValues[j]);
				stream.writeInt(zone.totals[j]);
			}
			for (int j = 0; j < zone.baseShorts.length; j++) {
				stream.writeShort(zone.baseShorts[j]);
			}
			for (int j = 0; j < zone.auxShorts.length; j++) {
				stream.writeShort(zone.auxShorts[j]);
			}
			for (int j = 0; j < zone.slots.length; j++) {
				zone.slots[j].save(stream);
			}
			stream.writeShort(zone.maxHp);
			stream.writeShort(zone.skillPoints);
		}
		// Container counts are single bytes; group counts below are shorts.
		stream.writeByte(this.slots.length);
		for (int i = 0; i < this.slots.length; i++) {
			this.slots[i].save(stream);
		}
		stream.writeByte(this.extraSlots.length);
		for (int i = 0; i < this.extraSlots.length; i++) {
			this.extraSlots[i].save(stream);
		}
		stream.writeShort(this.groups.length);
		for (int i = 0; i < this.groups.length; i++) {
			this.groups[i].save(stream);
		}
		stream.writeShort(this.altGroups.length);
		for (int i = 0; i < this.altGroups.length; i++) {
			this.altGroups[i].save(stream);
		}
		// flagEnabled is saved, so the packing mode carries over to the next load.
		stream.writeBoolean(this.flagEnabled);
		stream.writeInt(this.money);
		stream.writeInt(this.roundCount);
	}
}
