/**
 * Plays a sequence of steps by showing up to four screen parts (left, right, center and bonus)
 * taken from the menu slot that links to each step's scene. update reacts to keys only while phase
 * is 1, and it advances, stops or lets the center part keep going. applyStep hides every slot's
 * parts and then fills and shows those of the current step. It relies on shared state in
 * GameMain.screens.primary, EventData.menu and EventData.frameState. running going false marks the
 * end of the sequence.
 */
public final class SceneController {
	public Slots sequence;

	/**
	 * Indexes sequence.entries. As a byte it can reach at most 127.
	 */
	public byte stepIndex;
	public boolean running;

	/**
	 * update acts only when this is 1 and immediately sets it to 2, so a key is handled once until
	 * the phase is set back to 1.
	 */
	public byte phase;
	private GameObject leftCell = null;
	private GameObject rightCell = null;
	private GameObject centerCell = null;
	private GameObject bonusCell = null;
	private TargetSelector leftView = null;
	private TargetSelector rightView = null;
	private TargetSelector centerView = null;
	private TargetSelector bonusView = null;

	public SceneController() {
		this.sequence = new Slots();
	}

	public final void update() {
		if (this.phase == 1) {
			this.phase = 2;
			if (KeyState.pollEvent() == EventData.menu.bytes[0]
					|| KeyState.pollEvent() == EventData.menu.bytes[1]) {
				// The center part gates progress. An active state advances to the next step, an
				// inactive one is updated instead, and a missing part or state ends the sequence.
				if (this.centerCell != null && this.centerCell.state != null) {
					if (this.centerCell.state.active) {
						// The pre-increment moves to the next step before the check. With 3
						// entries and stepIndex 2, the index becomes 3, fails the check, and
						// running turns false.
						if (++this.stepIndex < this.sequence.entries.length) {
							this.applyStep();
						} else {
							this.running = false;
						}
					} else {
						this.centerCell.update();
					}
				} else {
					this.running = false;
				}
			} else if (KeyState.pollEvent() == EventData.menu.mode) {
				this.running = false;
			}
		}

		// The bonus part appears only after the center part's cache reports it is finished, and
		// only once, while it is still hidden.
		if (this.bonusCell != null && !this.bonusCell.isVisible() && this.centerCell != null
				&& this.centerCell.cache.isFinished()) {
			this.bonusCell.setVisible(true);
		}

	}

	public final void applyStep() {
		// Hiding the parts of every slot first ensures only the selected slot's parts can end up
		// visible.
		for (int slotIndex = 0; slotIndex < EventData.menu.slots.length; ++slotIndex) {
			SettingSlot menuSlot = EventData.menu.slots[slotIndex];
			GameObject left = GameMain.screens.primary.getPart(menuSlot.kind);
			GameObject right = GameMain.screens.primary.getPart(menuSlot.value);
			GameObject center = GameMain.screens.primary.getPart(menuSlot.extra);
			GameObject bonus = GameMain.screens.primary.getPart(menuSlot.flags);
			if (left != null) {
				left.setVisible(false);
			}

			if (right != null) {
				right.setVisible(false);
			}

			if (center != null) {
				center.setVisible(false);
			}

			if (bonus != null) {
				bonus.setVisible(false);
			}
		}

		Cell step = this.sequence.entries[this.stepIndex];
		// For an invalid scene, all parts stay hidden and the cell and view fields keep their
		// previous values.
		if (EventData.frameState.isValidScene(step.x)) {
			Settings2 menu = EventData.menu;
			short sceneId = step.x;
			int entryIndex = 0;

			// Find the slot linked to this scene, falling back to the first slot
			SettingSlot slot;
			while (true) {
				if (entryIndex >= menu.entries.size()) {
					slot = menu.slots[0];
					break;
				}

				Link2 link;
				if ((link = (Link2) menu.entries.elementAt(entryIndex)).target == sceneId) {
					// The link's weight is used as the slot index.
					slot = menu.slots[link.weight];
					break;
				}

				++entryIndex;
			}

			this.leftCell = GameMain.screens.primary.getPart(slot.kind);
			this.rightCell = GameMain.screens.primary.getPart(slot.value);
			this.centerCell = GameMain.screens.primary.getPart(slot.extra);
			this.bonusCell = GameMain.screens.primary.getPart(slot.flags);
			if (this.leftCell != null) {
				this.leftView = GameMain.screens.getPage(this.leftCell.getTypeId());
				// The scene name is written into the string entry whose id is the left part's
				// itemId. This happens only for a zoned page whose state kind is 1.
				if (this.leftView != null && this.leftView.hasZone && this.leftCell.state.kind == 1) {
					StringTable.setString(this.leftCell.state.itemId, EventData.frameState.getName(step.x));
					this.leftCell.reset();
					this.leftCell.setVisible(true);
				}
			}

			if (this.rightCell != null) {
				this.rightView = GameMain.screens.getPage(this.rightCell.getTypeId());
				if (this.rightView != null) {
					short cellId;
					// A negative direction picks cell 0 when the scene has cells. For example,
					// direction -1 with 4 cells uses cell 0. With no cells, the negative direction
					// is passed on.
					if (step.direction < 0) {
						SceneTable scenes = EventData.frameState;
						short sceneIndex = step.x;
						int cellCount = scenes.isValidScene(sceneIndex) ? scenes.cells[sceneIndex].length : 0;
						if (cellCount > 0) {
							cellId = EventData.frameState.getCell(step.x, 0);
						} else {
							cellId = EventData.frameState.getCell(step.x, step.direction);
						}
					} else {
						cellId = EventData.frameState.getCell(step.x, step.direction);
					}

					// A result of -1 means no cell, so the right part stays hidden.
					if (cellId != -1) {
						this.rightView.targetInfo.kind = 0;
						this.rightView.targetInfo.index = cellId;
						this.rightCell.reset();
						this.rightCell.setVisible(true);
					}
				}
			}

			if (this.centerCell != null) {
				this.centerView = GameMain.screens.getPage(this.centerCell.getTypeId());
				if (this.centerView != null && this.centerView.hasZone && this.centerCell.state.kind == 1) {
					// The step's y value becomes the center part's item id.
					this.centerCell.state.itemId = step.y;
					this.centerCell.reset();
					this.centerCell.setVisible(true);
				}
			}

			if (this.bonusCell != null) {
				this.bonusView = GameMain.screens.getPage(this.bonusCell.getTypeId());
				if (this.bonusView != null) {
					// The bonus part is only reset here, and update makes it visible later.
					this.bonusCell.reset();
				}
			}
		}

	}
}
