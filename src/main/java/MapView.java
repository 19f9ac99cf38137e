/*
 * Holds the battle scene as static state: it builds the party layer, the enemy troop and the loot
 * list, paints every frame, and runs a queue of pending battle actions as small state machines.
 * `rebuild()` must run before `paint` or `enqueueAction`, because it picks the troop and hero
 * renderer and sizes the `highlight` arrays that `enqueueAction` later fills. `enqueueAction`
 * turns a `Rule2` into an `Action`, sets up the target selection and appends the action to
 * `pendingActions`. `processQueue` then moves either the head action (when called with true) or
 * every queued payload-2 and payload-4 action (when called with false) one step through its
 * states, dropping those that reach `doneState`. During an effect's hit frame, `paint` reads the
 * head action to send hit or miss commands and queue floating numbers.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MapView {
    /**
     * Index into `GameMain.fightData.stages` that `rebuild` uses to pick the enemy troop; a value
     * out of range keeps whatever troop is already set.
     */
    public static int troopIndex;
    /**
     * Party side of the battle: its entries are `ItemSlot` objects built by `rebuild`, and its
     * `kind` picks the hero renderer from `fightData.heroes`.
     */
    public static ObjectList layerSet = new ObjectList();
    public static TroopManager troop = new TroopManager();
    /**
     * Painted only while `overlayActive` is set; its `render` result decides whether it keeps
     * being painted on later frames.
     */
    public static AnimatedEffect overlay = new AnimatedEffect();
    /**
     * Set by `processQueue` when a payload-0 action enters state 5, and cleared by `paint` once
     * `overlay.render` returns false; state 5 then waits for `overlay.isDone()`.
     */
    private static boolean overlayActive = false;
    public static ScriptRunner scriptRunner;
    public static CommandDispatcher effects = new CommandDispatcher();
    /**
     * Effect of the payload-1 action now playing; a null `image` means no effect is running.
     * `visible` holds the actor's side flag, `frame` the actor index, `flipped` the target side
     * and `data` the target indices, and `paint` uses them to spotlight the units involved.
     */
    public static Renderable dragState = new Renderable();
    /**
     * When set, `highlight` is painted twice, once below and once above the units; `rebuild`
     * clears it.
     */
    public static boolean overlayVisible = false;
    /**
     * Target selection state: `enabled` and `visible` have one slot per party entry, and `locked`
     * and `marked` one slot per troop id. `rebuild` sizes all four and `enqueueAction` fills them.
     */
    public static Selector highlight = new Selector();
    public static ActionDispatcher markers = new ActionDispatcher();
    public static BattleFlow battleFlow = new BattleFlow();
    /**
     * Floating value icons queued by `paint` on hit frames; `paint` also moves them, draws them
     * and removes them once they finish.
     */
    public static EffectQueue animations = new EffectQueue();
    /**
     * Loot rolled by `rebuild`, with equal items merged into one `Counter` whose counts are
     * summed.
     */
    public static ObjectList2 drops = new ObjectList2();
    /**
     * Index into `fightData.units` for the background banner; -1 or any value out of range leaves
     * no banner after `loadBanner`.
     */
    public static short levelIndex = -1;
    /**
     * Drawn behind everything in `paint`, but only when the running effect supplies no background
     * colour.
     */
    private static Actor banner;
    /**
     * FIFO queue of `Action` objects. `processQueue(true)` works only on element 0, and `paint`
     * reads element 0 to resolve hit frames.
     */
    public static Vector pendingActions = new Vector();
    /**
     * Copied from the `flag` of the action most recently processed. In `UiLayout.mode` 2, true
     * paints the party layer first with the troop on top, and false paints the other way round.
     */
    private static boolean reversedOrder = false;
    // state value marking a pending action as finished
    private static byte doneState = 9;

    /**
     * Resets all per-battle state. The order matters: party entries are built before the
     * `highlight` arrays are sized from them, the troop is chosen before its `ids` size `locked`
     * and `marked`, and the renderer is chosen before cell paths are loaded into it.
     */
    public static void rebuild() {
        overlayVisible = false;
        // Cleared first so that repeated rebuilds do not stack party entries.
        layerSet.entries.removeAllElements();
        for (int i = 0; i < GameMain.saveManager.getSettings().entries
                .size(); i++) {
            TileState s = (TileState) GameMain.saveManager.getSettings().entries
                    .elementAt(i);
            // Only visible settings entries become party slots, and `quantity` takes the entry's
            // `kind`, which later serves as an index into `renderer.cells`.
            if (s.visible) {
                ItemSlot c = new ItemSlot(layerSet, s.level);
                c.quantity = s.kind;
                layerSet.entries.addElement(c);
            }
        }
        // The bounds check means a stale or -1 index simply keeps the previous troop; at start-up
        // that is the empty `TroopManager` made by the field initialiser.
        if (MapView.troopIndex >= 0 && MapView.troopIndex < GameMain.fightData.stages.length) {
            troop = GameMain.fightData.stages[MapView.troopIndex];
            TroopManager.loadSlots(troop);
            troop.scheduler.rearmTasks();
        }
        // `layerSet.kind` comes from `setLayerOffset`, so that call has to come before `rebuild`
        // for the right hero renderer to be used.
        if (layerSet.kind >= 0 && layerSet.kind < GameMain.fightData.heroes.length) {
            ObjectList.renderer = GameMain.fightData.heroes[layerSet.kind];
            ObjectList.renderer.resetAll();
        } else {
            ObjectList.renderer = null;
        }
        for (int i = 0; i < layerSet.entries.size(); i++) {
            layerSet.setFrame(i, 0, -1);
        }
        troop.refresh();
        dragState.image = null;
        // These lengths must match the party entry count and `troop.ids.length`, because
        // `enqueueAction` and the selection loops index them by those counts.
        highlight.enabled = new boolean[layerSet.entries.size()];
        highlight.visible = new boolean[layerSet.entries.size()];
        highlight.locked = new boolean[troop.ids.length];
        highlight.marked = new boolean[troop.ids.length];
        if (ObjectList.renderer != null) {
            for (int i = 0; i < layerSet.entries.size(); i++) {
                ItemSlot c = (ItemSlot) layerSet.entries.elementAt(i);
                // Entries whose `quantity` has no matching renderer cell are skipped rather than
                // indexed out of range.
                if (c.quantity >= 0
                        && c.quantity < ObjectList.renderer.cells.length) {
                    ObjectList.renderer.cells[c.quantity]
                            .loadPaths(c.template.effects);
                }
            }
        }
        TroopManager.refreshAll();
        animations.list.removeAllElements();
        drops.items.removeAllElements();
        // Rolls loot for each enemy slot. Each drop entry of the enemy is tried in turn; entries
        // whose `data` is present but not valid are skipped. A passing entry adds all its counters
        // to `drops`, and an entry marked `active` ends that enemy's scan after it passes, so
        // later entries are not tried.
        for (int i = 0; i < TroopManager.getSlotCount(); i++) {
            CharacterDef enemy = TroopManager.getSlot(i).board.enemy;
            Vector items = drops.items;
            CharacterDef owner = enemy;
            int o = 0;
            // The loop uses a `while` with hand-placed increments so that the `break` for an
            // `active` entry can stop the scan partway.
            while (o < owner.items.length) {
                ComplexRecord item = owner.items[o];
                boolean active = true;
                if (item.data != null) {
                    if (!item.data.isValid()) {
                        active = false;
                    }
                }
                if (active) {
                    // `item.id` acts as a chance out of 1000: the entry passes only when the roll
                    // is below it. For example, with id 250 a roll of 731 skips the entry and a
                    // roll of 120 passes it.
                    if (GameUtil.nextRandom() % 1000 >= item.id) {
                        o++;
                        continue;
                    }
                    for (int d = 0; d < item.items.length; d++) {
                        Counter drop = item.items[d];
                        boolean boolVal = false;
                        for (int n = 0; n < items.size(); n++) {
                            Counter counter = (Counter) items.elementAt(n);
                            // Counters equal by `sameAs` are merged by adding counts. For example,
                            // 2 of an item already listed plus a new drop of 3 leaves one counter
                            // with a count of 5.
                            if (counter.sameAs(drop)) {
                                counter.setCount(counter.getCount()
                                        + drop.getCount());
                                boolVal = true;
                                break;
                            }
                        }
                        if (!boolVal) {
                            Counter counter2 = new Counter();
                            // A new `Counter` is copied in, so summing into it later changes the
                            // list entry and not the enemy's drop definition.
                            counter2.copyFrom(drop);
                            items.addElement(counter2);
                        }
                    }
                    if (item.active) {
                        break;
                    }
                    o++;
                } else {
                    o++;
                }
            }
        }
        // Any actions left from a previous battle are dropped, so `processQueue` and `paint` start
        // from an empty queue.
        pendingActions.removeAllElements();
    }

    public static void setScriptRunner(ScriptRunner sr) {
        scriptRunner = sr;
    }

    /**
     * Paints one frame at the given origin. `xs`, `ys` and `bg` are one-element arrays used as out
     * parameters, so the running effect can move the origin (as for a shake) and supply a fill
     * colour before anything is drawn.
     */
    public static void paint(Graphics g, int x, int y, int width, int height) {
        int[] xs = new int[1];
        xs[0] = x;
        int[] ys = new int[1];
        ys[0] = y;
        Color[] bg = new Color[1];
        if (dragState.image != null) {
            boolean[] vis = new boolean[1];
            boolean[] enabled = new boolean[1];
            boolean[] active = new boolean[1];
            // Reports through its flag arrays: `vis` marks a hit frame, `enabled` asks to hide the
            // actor and `active` asks to spotlight the actor and its targets.
            dragState.image.collectFlags(dragState.offset.getCount(), xs, ys,
                    bg, vis, enabled, active);
            // On a hit frame, every target of the head action is resolved. `battleFlow.queue` is
            // indexed in step with the target list, so it must hold at least as many entries as
            // there are targets.
            if (vis[0] && pendingActions.size() > 0) {
                Action action = (Action) pendingActions.elementAt(0);
                BattleFlow cb = battleFlow;
                // Commands and icons address the targets, so the target side `flagB` is passed
                // with each target index rather than the actor's `flag`.
                boolean side = action.flagB;
                byte[] targetlist = action.targets.data;
                cb.ready = false;
                for (int i = 0; i < targetlist.length; i++) {
                    cb.flags[i] = false;
                    boolean begin = false;
                    // Three formulas compare the actor's totals with the target's. When the first
                    // is positive and the second is not, the target is reached, and a positive
                    // third formula then sends command 4 and skips any effect. Any other result of
                    // the first two sends command 3.
                    if (TextFormula.format(cb.current.totals,
                            ((CharacterStats) cb.queue
                                    .elementAt(i)).totals, cb.state.layer1
                                    .getText()) > 0
                            && TextFormula.format(cb.current.totals,
                                    ((CharacterStats) cb.queue
                                            .elementAt(i)).totals, cb.state.layer2
                                            .getText()) <= 0) {
                        if (TextFormula.format(cb.current.totals,
                                ((CharacterStats) cb.queue
                                        .elementAt(i)).totals,
                                cb.state.layer3.getText()) > 0) {
                            CommandDispatcher
                                    .sendCommand(side, targetlist[i], 4,
                                            1);
                            continue;
                        }
                        begin = true;
                    }
                    if (!begin) {
                        CommandDispatcher.sendCommand(side, targetlist[i], 3,
                                1);
                    } else {
                        boolean boolVal = false;
                        // The blocked state is read before `applySkill` runs, so it describes the
                        // target as it was before this hit.
                        if (((CharacterStats) cb.queue.elementAt(i)).isBlocked()) {
                            boolVal = true;
                        }
                        // `values[0]` picks the result kind (0, 1 or 2), `values[1]` carries the
                        // amount shown in the icon, and a `values[2]` of 1 also triggers
                        // `applyMode` on the target.
                        int[] values = BoardState
                                .applySkill(cb.skill,
                                cb.current,
                                (CharacterStats) cb.queue.elementAt(i));
                        switch (values[0]) {
                            case 0:
                                CommandDispatcher.sendCommand(side,
                                        targetlist[i],
                                        6, 1);
                                animations.add(side, targetlist[i],
                                        0,
                                        values[0],
                                        values[1]);
                                break;
                            case 1:
                                CommandDispatcher.sendCommand(side,
                                        targetlist[i],
                                        7,
                                        1);
                                animations.add(side, targetlist[i],
                                        0,
                                        values[0],
                                        values[1]);
                                break;
                            case 2:
                                // For kind 2, command 0 is sent only when the target was blocked
                                // and the amount is positive. The icon kind is shifted by
                                // `hpIndex`: with `hpIndex` 3 the icon kind becomes 5.
                                if (boolVal && values[1] > 0) {
                                    CommandDispatcher.sendCommand(side,
                                            targetlist[i],
                                            0,
                                            1);
                                }
                                animations.add(side, targetlist[i],
                                        0,
                                        values[0] + cb.hpIndex,
                                        values[1]);
                                break;
                        }
                        if (values[2] == 1) {
                            ActionDispatcher.applyMode(side,
                                    targetlist[i]);
                        }
                    }
                }
            }
            // Hides the actor on its own side: when `dragState.visible` is false it is a party
            // entry, otherwise a troop unit.
            if (enabled[0]) {
                if (!dragState.visible) {
                    layerSet.setEnabled(
                            dragState.frame,
                            false);
                } else {
                    TroopManager.setVisible(dragState.frame,
                            false);
                }
            }
            // The spotlight applies only when the actor and its targets are on opposite sides:
            // everything is hidden, then the actor and each target are shown again. Same-side
            // actions leave visibility as it is.
            if (active[0]) {
                if (!dragState.visible && dragState.flipped) {
                    ObjectList.setAllEnabled(false);
                    TroopManager.setAllVisible(false);
                    layerSet.setEnabled(
                            dragState.frame,
                            true);
                    for (int i = 0; i < dragState.data.length; i++) {
                        TroopManager.setVisible(dragState.data[i],
                                true);
                    }
                } else if (dragState.visible
                        && !dragState.flipped) {
                    ObjectList.setAllEnabled(false);
                    TroopManager.setAllVisible(false);
                    TroopManager.setVisible(dragState.frame,
                            true);
                    for (int i = 0; i < dragState.data.length; i++) {
                        layerSet.setEnabled(dragState.data[i],
                                true);
                    }
                }
            }
        }
        // The origin is read only after `collectFlags` may have moved it, so every later layer
        // uses the shifted position.
        int tx = xs[0];
        int ty = ys[0];
        // A fill colour from the effect takes priority over the banner, and with neither, nothing
        // is drawn behind the scene.
        if (bg[0] != null) {
            g.setColor(bg[0].getArgb());
            g.fillRect(tx, ty, width, height);
        } else if (banner != null) {
            banner.paint(g, tx, ty, false);
        }
        // `dragState` is painted in two passes, pass 0 here under the units and pass 1 after them.
        dragState.paint(g, 0, tx, ty);
        if (overlayVisible) {
            highlight.paint(g, tx, ty, true);
        }
        // In mode 0 the party layer is drawn over the troop, in mode 1 the troop is drawn over the
        // party, and in mode 2 `reversedOrder` decides. Any other mode draws neither layer.
        switch (UiLayout.mode) {
            case 0:
                TroopManager.paint(g, tx, ty);
                ObjectList.paint(g, tx, ty);
                break;
            case 1:
                ObjectList.paint(g, tx, ty);
                TroopManager.paint(g, tx, ty);
                break;
            case 2:
                if (reversedOrder) {
                    ObjectList.paint(g, tx, ty);
                    TroopManager.paint(g, tx, ty);
                    break;
                } else {
                    TroopManager.paint(g, tx, ty);
                    ObjectList.paint(g, tx, ty);
                    break;
                }
        }
        if (overlayActive) {
            // Reassigning from `render` turns the overlay off by itself once it reports that it
            // has finished.
            overlayActive = overlay.render(g, tx, ty);
        }
        dragState.paint(g, 1, tx, ty);
        TroopManager.paintPaths(g, tx, ty);
        ObjectList layers = layerSet;
        // HUD gauges are drawn only for party cells that are both visible and active, centred on
        // the tile. Because division binds tighter than addition, a `tileSize` of 16 puts the
        // point at `baseX + 8`, `baseY + 8`.
        if (ObjectList.renderer != null) {
            for (int p = 0; p < layers.entries.size(); p++) {
                ItemSlot slot = layers.getEntry(p);
                if (slot.quantity >= 0
                        && slot.quantity < ObjectList.renderer.cells.length
                        && ObjectList.renderer.cells[slot.quantity].visible
                        && ObjectList.renderer.cells[slot.quantity].active) {
                    // Each HUD slot receives two totals from the unit's template, read at the
                    // slot's `dirA` and `dirB`.
                    int[] row = new int[UiLayout.hudSlots.length];
                    int[] col = new int[UiLayout.hudSlots.length];
                    for (int m = 0; m < UiLayout.hudSlots.length; m++) {
                        row[m] = slot.template
                                .getTotalAt(UiLayout.hudSlots[m].dirA);
                        col[m] = slot.template
                                .getTotalAt(UiLayout.hudSlots[m].dirB);
                    }
                    byte e = GameData2.tileSize;
                    UiLayout.drawHudSlots(g, tx
                            + ObjectList.renderer.cells[slot.quantity].baseX + e
                            / 2, ty
                            + ObjectList.renderer.cells[slot.quantity].baseY + e
                            / 2, false, row, col);
                }
            }
        }
        // Marks are drawn before the second party pass, so the menu items drawn next appear above
        // them.
        TroopManager.paintMarks(g, tx, ty);
        layers = layerSet;
        if (ObjectList.renderer != null) {
            for (int p = 0; p < layers.entries.size(); p++) {
                ItemSlot slot = layers.getEntry(p);
                if (slot.quantity >= 0
                        && slot.quantity < ObjectList.renderer.cells.length
                        && ObjectList.renderer.cells[slot.quantity].visible
                        && ObjectList.renderer.cells[slot.quantity].active) {
                    byte e = GameData2.tileSize;
                    UiLayout.drawMenuItems(g, tx
                            + ObjectList.renderer.cells[slot.quantity].baseX + e
                            / 2, ty
                            + ObjectList.renderer.cells[slot.quantity].baseY + e
                            / 2, false, slot.template.effects);
                }
            }
        }
        if (overlayVisible) {
            highlight.paint(g, tx, ty, false);
        }
        UiLayout.updateHudSlots();
        EffectQueue p = animations;
        // Runs backwards so that `removeElementAt(i)` cannot shift an entry that has not been
        // visited yet into the current index.
        for (int i = p.list.size() - 1; i >= 0; i--) {
            Effect entry = (Effect) p.list.elementAt(i);
            // An entry waits until its `delay` reaches `showDelay`, counting up once per paint.
            // With `delay` 0 and `showDelay` 3 it waits three paints and is drawn from the fourth.
            if (entry.delay >= UiLayout.panel.showDelay) {
                entry.x += entry.motion.getDx();
                entry.y += entry.motion.getDy();
                UiLayout.drawPanelIcon(g, entry.cache, entry.enemy,
                        entry.iconSlot,
                        entry.x, entry.y, entry.value);
                entry.motion.advance();
                // An entry is removed only once both its movement and its icon animation have
                // finished, so a long animation keeps the icon on screen after it stops moving.
                if (entry.motion.isDone()
                        && entry.cache.isFinished()) {
                    p.list.removeElementAt(i);
                }
            } else {
                entry.delay++;
            }
        }
        if (dragState.image != null) {
            // Drawn last so the effect's overlay covers everything else.
            dragState.image.paintOverlay(g, dragState.offset);
        }
    }

    /**
     * One logic tick: both sides are updated and the troop scheduler moves on. Only the troop's
     * result is returned; the party's result is ignored.
     */
    public static boolean update() {
        layerSet.updateAll(false, false);
        boolean result = troop.updateAll(false, false);
        troop.scheduler.advance();
        return result;
    }

    public static void setLevelIndex(int index) {
        levelIndex = (short) index;
    }

    /**
     * Needs `setLevelIndex` first. An index out of range clears the banner, and `paint` then draws
     * no background unless an effect supplies a colour.
     */
    public static void loadBanner() {
        if (levelIndex >= 0 && levelIndex < GameMain.fightData.units.length) {
            banner = GameMain.fightData.units[levelIndex];
        } else {
            banner = null;
        }
        if (banner != null) {
            banner.resetParts();
        }
    }

    public static void setTroopIndex(int index) {
        troopIndex = index;
    }

    public static void setLayerOffset(int offset) {
        // Narrowed to `short`; `rebuild` reads this value to choose the hero renderer, so it takes
        // effect only on the next rebuild.
        layerSet.kind = (short) offset;
    }

    /**
     * Needs `setScriptRunner` to have been called, because the script goes onto
     * `scriptRunner.pending`. Invalid slots and empty AI scripts do nothing.
     */
    public static void runEnemyAi(int idx) {
        if (TroopManager.isValidSlot(idx)) {
            NodeTree ai = TroopManager.getSlot(idx).board.enemy.aiScript;
            if (!ai.isEmpty()) {
                scriptRunner.pending.push(new Slot(scriptRunner, ai)); // runs inside the script of op 117, as op 5 does
            }
        }
    }

    /**
     * Drops the most recently queued action, and does nothing when the queue is empty.
     */
    public static void removeLastPending() {
        if (pendingActions.size() > 0) {
            pendingActions.removeElementAt(pendingActions.size() - 1);
        }
    }

    /**
     * Builds an action from a rule and queues it, or returns without queuing when either side has
     * no units or an item action has no usable item. Payload state 1 keeps a skill id in `x`,
     * state 2 a cell-action operand in `y`, state 3 an item in `sprite`, and state 4 a command
     * kind.
     */
    public static void enqueueAction(Rule2 rule) {
        if (troop.ids.length <= 0 || layerSet.entries.size() <= 0) {
            return;
        }
        Action action = new Action();
        action.flag = rule.flagA;
        // The actor index is read from the flag store and narrowed to a byte, so values outside
        // the byte range wrap around.
        action.index = (byte) FlagStore.getValue(rule.valueA);
        action.payload.state = rule.byteA;
        switch (action.payload.state) {
            case 1:
                action.payload.x = (short) FlagStore.getValue(rule.valueC);
                break;
            case 2:
                // Only group 4 references of kind 0 or 1 set `y`. Kind 0 uses the operand as it
                // is, and kind 1 adds `triggers.length`: operand 2 with 10 triggers gives 12.
                // Other references leave `y` unchanged.
                if (rule.refA.getGroup() == 4 && rule.refA.getKind() < 2) {
                    action.payload.y = (short) (rule.refA
                            .resolveOperand() + (rule.refA.getKind() == 0 ? 0 : GameMain.saveManager
                            .triggers.length));
                }
                break;
            case 3:
                action.payload.sprite = GameMain.saveManager.getSettings().resolveItem(rule.refB);
                action.payload.tileset = rule.refB;
                // An item action with no resolved item or no layer data is dropped without being
                // queued.
                if (action.payload.sprite == null || action.payload.sprite.getLayerData() == null) {
                    return;
                }
                break;
            case 4:
                action.payload.kind = rule.byteB;
                break;
        }
        // Payload 4 is a plain command to the actor, so it gets no target and no selection and is
        // queued as built.
        if (action.payload.state != 4) {
            action.flagB = rule.flagB;
            if (rule.flagB) {
                int targetId;
                // A random target is drawn first. If its value at `hpIndex` is not positive, the
                // first living unit in index order is used instead. For example, with 4 troop ids
                // a roll of 7 picks index 3; if index 3 is down and index 1 is the first alive,
                // index 1 is chosen. If none are alive, the random pick stays.
                if (rule.flagC) {
                    byte stateId = GameMain.saveManager.getRules().hpIndex;
                    targetId = GameUtil.nextRandom() % troop.ids.length;
                    if (TroopManager.getValue(targetId, stateId) <= 0) {
                        for (int scan = 0; scan < TroopManager.getSlotCount(); scan++) {
                            if (TroopManager.getValue(scan, stateId) > 0) {
                                targetId = scan;
                                break;
                            }
                        }
                    }
                } else {
                    targetId = FlagStore.getValue(rule.valueB);
                }
                // Queued actions always carry exactly one target here, written as a byte.
                action.targets.data = new byte[1];
                action.targets.data[0] = (byte) targetId;
            } else {
                int targetId;
                if (rule.flagC) {
                    byte stateId = GameMain.saveManager.getRules().hpIndex;
                    targetId = GameUtil.nextRandom() % layerSet.entries.size();
                    if (layerSet.getItemValue(targetId, stateId) <= 0) {
                        for (int scan = 0; scan < layerSet.entries.size(); scan++) {
                            if (layerSet.getItemValue(scan, stateId) > 0) {
                                targetId = scan;
                                break;
                            }
                        }
                    }
                } else {
                    targetId = FlagStore.getValue(rule.valueB);
                }
                action.targets.data = new byte[1];
                action.targets.data[0] = (byte) targetId;
            }
            Selector sel = highlight;
            if (action != null) {
                sel.panel = action;
                // Every selection flag is cleared first, so no marks from a previous action
                // remain.
                for (int i = 0; i < sel.enabled.length; i++) {
                    sel.enabled[i] = false;
                    sel.visible[i] = false;
                }
                for (int i = 0; i < sel.locked.length; i++) {
                    sel.locked[i] = false;
                    sel.marked[i] = false;
                }
                sel.mode = sel.panel.index;
                // some payload kinds leave the selection untouched
                select: {
                    // For an enemy actor only payload 1 sets a selection. The skill's level is
                    // mirrored so that 3 becomes 4 and 4 becomes 3, and any other level sets
                    // `selKind` to -1 and skips the cursor setup.
                    if (action.flag) {
                        if (sel.panel.payload.state != 1) {
                            sel.selKind = -1;
                            break select;
                        }
                        Action2 ability = TroopManager
                                .getSkill(sel.mode, sel.panel.payload.x);
                        if (ability != null) {
                            Upgrade upgrade = ability.resolve();
                            if (upgrade != null) {
                                sel.selKind = (byte) upgrade.getLevel();
                                switch (sel.selKind) {
                                    case 3:
                                        sel.selKind = 4;
                                        break;
                                    case 4:
                                        sel.selKind = 3;
                                        break;
                                    default:
                                        sel.selKind = -1;
                                        break select;
                                }
                            }
                        }
                    } else {
                        // For a party actor, payload 0 selects one living enemy (kind 2), payload
                        // 1 takes the skill's level, payload 3 takes the item's target kind, and
                        // payloads 2 and 4 leave the cleared selection as it is.
                        switch (sel.panel.payload.state) {
                            case 0:
                                sel.selKind = 2;
                                break;
                            case 1:
                                Action2 ability = layerSet.getSlotInfo(sel.mode,
                                        sel.panel.payload.x);
                                if (ability != null) {
                                    Upgrade upgrade = ability.resolve();
                                    if (upgrade != null) {
                                        sel.selKind = (byte) upgrade.getLevel();
                                    }
                                }
                                break;
                            case 2:
                            case 4:
                                break select;
                            case 3:
                                if (sel.panel.payload.sprite != null) {
                                    Requirement tile = sel.panel.payload.sprite
                                            .getLayerData();
                                    if (tile != null) {
                                        sel.selKind = (byte) tile.getTarget();
                                    }
                                }
                                break;
                        }
                    }
                    // Each selection kind is applied here. 0 is the actor itself; 1 is one living
                    // party unit; 2 is one living enemy; 3 is all living party units; 4 is all
                    // living enemies; 5 is one living party unit other than the actor; 6 is one
                    // fallen party unit; 7 is all fallen party units. Because the loops run
                    // downward, the cursor ends on the lowest matching index: with living entries
                    // 1 and 3, the cursor is 1.
                    sel.onEnemies = false;
                    byte stateId = GameMain.saveManager.getRules().hpIndex;
                    sel.cursor = -1;
                    switch (sel.selKind) {
                        case 0:
                            sel.cursor = sel.mode;
                            sel.visible[sel.cursor] = true;
                            break;
                        case 1:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (layerSet.getItemValue(i, stateId) > 0) {
                                    sel.enabled[i] = true;
                                    sel.cursor = i;
                                }
                            }
                            if (sel.cursor != -1) {
                                sel.visible[sel.cursor] = true;
                            }
                            break;
                        case 2:
                            sel.onEnemies = true;
                            for (int i = troop.ids.length - 1; i >= 0; i--) {
                                if (TroopManager.getValue(i, stateId) > 0) {
                                    sel.locked[i] = true;
                                    sel.cursor = i;
                                }
                            }
                            if (sel.cursor != -1) {
                                sel.marked[sel.cursor] = true;
                            }
                            break;
                        case 3:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (layerSet.getItemValue(i, stateId) > 0) {
                                    sel.visible[i] = true;
                                }
                            }
                            break;
                        case 4:
                            sel.onEnemies = true;
                            for (int i = troop.ids.length - 1; i >= 0; i--) {
                                if (TroopManager.getValue(i, stateId) > 0) {
                                    sel.marked[i] = true;
                                }
                            }
                            break;
                        case 5:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (i != sel.mode && layerSet.getItemValue(i, stateId) > 0) {
                                    sel.enabled[i] = true;
                                    sel.cursor = i;
                                }
                            }
                            if (sel.cursor != -1) {
                                sel.visible[sel.cursor] = true;
                            }
                            break;
                        case 6:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (layerSet.getItemValue(i, stateId) <= 0) {
                                    sel.enabled[i] = true;
                                    sel.cursor = i;
                                }
                            }
                            if (sel.cursor != -1) {
                                sel.visible[sel.cursor] = true;
                            }
                            break;
                        case 7:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (layerSet.getItemValue(i, stateId) <= 0) {
                                    sel.visible[i] = true;
                                }
                            }
                            break;
                    }
                }
            }
            // Enemy actions apply their selection at once, since no player choice is made for
            // them.
            if (action.flag) {
                highlight.apply();
            }
        }
        // Actions reaching this point are queued whether or not a selection was made.
        pendingActions.addElement(action);
    }

    public static boolean isQueueEmpty() {
        if (pendingActions.size() != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Call once per frame; each call moves an action at most one state. With false, every queued
     * payload-2 and payload-4 action is advanced together; other payloads are passed over and stay
     * queued. With true, only the head action of any payload is advanced, so actions run one after
     * another.
     */
    public static void processQueue(boolean direction) {
        if (!direction) {
            // Runs from the tail so that removing a finished action leaves the indices of the
            // actions still to visit unchanged.
            for (int p = pendingActions.size() - 1; p >= 0; p--) {
                Action action = (Action) pendingActions.elementAt(p);
                // Updated for every action visited, so the paint order follows the last one
                // handled.
                reversedOrder = action.flag;
                switch (action.payload.state) {
                    case 2:
                        if (action.state == 0) {
                            ActionDispatcher.applyCellAction(action.flag, action.index, action.payload.y);
                            action.state = doneState;
                        }
                        break;
                    case 4:
                        if (action.state == 0) {
                            // Kinds 0 and 1 are one-shot commands sent with -1 that finish at
                            // once. Other kinds are sent with 1, then wait in state 1 until
                            // `queryFlag` reports, and then command 0 with -1 ends them.
                            if (action.payload.kind == 0
                                    || action.payload.kind == 1) {
                                CommandDispatcher.sendCommand(action.flag,
                                        action.index,
                                        action.payload.kind,
                                        -1);
                                action.state = doneState;
                            } else {
                                CommandDispatcher.sendCommand(action.flag,
                                        action.index,
                                        action.payload.kind,
                                        1);
                                action.state = (byte) 1;
                            }
                        } else if (action.state == (byte) 1 && CommandDispatcher.queryFlag(action.flag,
                                action.index)) {
                            CommandDispatcher.sendCommand(action.flag, action.index, 0,
                                    -1);
                            action.state = doneState;
                        }
                        break;
                }
                if (action.state == doneState) {
                    pendingActions.removeElementAt(p);
                }
            }
        } else if (pendingActions.size() > 0) {
            Action action = (Action) pendingActions.elementAt(0);
            reversedOrder = action.flag;
            switch (action.payload.state) {
                case 0:
                    if (action.state == (byte) 0) {
                        // Attack flow. State 0 prepares and queries: a result of 0 goes to 1, 1
                        // goes to 4, and anything else ends the action. State 1 waits for the flag
                        // and resets the flow; state 2 runs the attack, then state 3 waits and
                        // sends command 0. States 4, 5 and 6 play the overlay and repeat while
                        // `advance(false, …)` returns true.
                        if (battleFlow.prepare(action.flag, action.index, action.flagB,
                                action.targets.data[0])) {
                            int result = CommandDispatcher.queryValue(
                                    action.flag,
                                    action.index,
                                    action.flagB,
                                    action.targets.data[0]);
                            if (result == 0) {
                                action.state = (byte) 1;
                            } else if (result == 1) {
                                action.state = (byte) 4;
                            } else {
                                action.state = doneState;
                            }
                        } else {
                            action.state = doneState;
                        }
                    } else if (action.state == (byte) 1) {
                        if (CommandDispatcher.queryFlag(action.flag, action.index)) {
                            battleFlow.reset(true, false, action.flag,
                                    action.index);
                            action.state = (byte) 2;
                        }
                    } else if (action.state == (byte) 2) {
                        if (battleFlow.execute(action.flag, action.index,
                                action.flagB,
                                action.targets.data[0])
                                && !battleFlow.advance(true, action.flag, action.index,
                                        action.flagB, action.targets.data[0])) {
                            // Stays true unless the acting party unit is blocked; a blocked unit
                            // snaps back to its cell and the action ends without waiting in state
                            // 3.
                            boolean result = true;
                            if (!action.flag) {
                                if (ObjectList.renderer != null) {
                                    ItemSlot slot = layerSet.getEntry(action.index);
                                    if (slot != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.cells.length) {
                                        if (slot.template.isBlocked()) {
                                            ObjectList.renderer.cells[slot.quantity].resetPosition();
                                            result = false;
                                        } else {
                                            ScriptState info = slot.template.source
                                                    .getState();
                                            // A party unit returns to its base cell only in script
                                            // mode 0: it uses a table move when the primary mode
                                            // is 0, and otherwise a straight `WaypointList` from
                                            // its current x,y to `baseX`,`baseY` in `returnSteps`
                                            // steps.
                                            if (info.mode == (byte) 0) {
                                                ObjectList.renderer.cells[slot.quantity].queueMove(
                                                        Party.getReturnPose(slot.template.source), -1);
                                                ItemStats stats = GameMain.saveManager.chunkTable
                                                        .getConfig();
                                                if (info.primary.mode == 0) {
                                                    ObjectList.renderer.motions[slot.quantity].bind(
                                                            GameMain.moveTable.getMove(stats.partyReturnMove));
                                                } else {
                                                    WaypointList route = new WaypointList(
                                                            ObjectList.renderer.cells[slot.quantity].x,
                                                            ObjectList.renderer.cells[slot.quantity].y,
                                                            ObjectList.renderer.cells[slot.quantity].baseX,
                                                            ObjectList.renderer.cells[slot.quantity].baseY,
                                                            stats.returnSteps);
                                                    ObjectList.renderer.motions[slot.quantity]
                                                            .bind(route);
                                                }
                                            }
                                            result = true;
                                        }
                                    }
                                }
                            } else {
                                // For an enemy actor, the troop decides whether the action goes on
                                // to state 3.
                                result = TroopManager.updateUnitState(action.index);
                            }
                            if (result) {
                                action.state = (byte) 3;
                            } else {
                                action.state = doneState;
                            }
                        }
                    } else if (action.state == (byte) 3) {
                        if (CommandDispatcher.queryFlag(action.flag, action.index)) {
                            CommandDispatcher.sendCommand(action.flag, action.index, 0,
                                    -1);
                            action.state = doneState;
                        }
                    } else if (action.state == (byte) 4) {
                        if (CommandDispatcher.queryFlag(action.flag, action.index)) {
                            overlayActive = true;
                            action.state = (byte) 5;
                        }
                    } else if (action.state == (byte) 5) {
                        if (overlay.isDone()) {
                            battleFlow.reset(false, false, action.flag,
                                    action.index);
                            action.state = (byte) 6;
                        }
                    } else if (action.state == (byte) 6) {
                        if (battleFlow.execute(action.flag, action.index,
                                action.flagB,
                                action.targets.data[0])) {
                            // A true `advance` sends the action back to state 4 for another
                            // overlay round after querying again; false ends it.
                            if (battleFlow.advance(false, action.flag, action.index,
                                    action.flagB, action.targets.data[0])) {
                                CommandDispatcher.queryValue(action.flag, action.index,
                                        action.flagB,
                                        action.targets.data[0]);
                                action.state = (byte) 4;
                            } else {
                                action.state = doneState;
                            }
                        }
                    }
                    break;
                case 1:
                    // Skill flow. State 0 loads the skill and, when that succeeds, fills
                    // `dragState` so that `paint` plays the effect and resolves its hit frame.
                    // State 1 then waits for `confirm`. A failed load ends the action.
                    if (action.state == (byte) 0) {
                        if (battleFlow.load(action.flag, action.index, action.flagB,
                                action.targets.data,
                                action.payload.x, action)) {
                            dragState.visible = action.flag;
                            dragState.frame = action.index;
                            dragState.flipped = action.flagB;
                            dragState.data = action.targets.data;
                            if (!action.flag) {
                                LayerRenderer effect = null;
                                // The only difference between the two branches is the target side:
                                // enemy targets take their offsets from the troop board's cells,
                                // and party targets from the renderer's cells. Target indices out
                                // of range get no offset.
                                if (action.flagB) {
                                    ItemSlot slot = layerSet
                                            .getEntry(action.index);
                                    if (slot != null && ObjectList.renderer != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.cells.length) {
                                        Action2 move = slot.template
                                                .getItem(action.payload.x);
                                        if (move != null) {
                                            // A move with an effect animates the actor: frame 9 on
                                            // its layer when the move has no motion id, otherwise
                                            // a queued motion.
                                            if (move.effectId != -1) {
                                                if (move.motionId == -1) {
                                                    layerSet.setFrame(
                                                            action.index, 9, 1);
                                                } else {
                                                    ObjectList.renderer.cells[slot.quantity].queueMove(move.motionId, 1);
                                                }
                                            }
                                            LayerRenderer.setView(
                                                    ObjectList.renderer.cells[slot.quantity].baseX, ObjectList.renderer.cells[slot.quantity].baseY);
                                            LayerRenderer.setCapacity(action.targets.data.length);
                                            for (int i = 0; i < action.targets.data.length; i++) {
                                                if (action.targets.data[i] >= 0 && action.targets.data[i] < TroopManager.board.cells.length) {
                                                    LayerRenderer.setOffset(i, TroopManager.board.cells[action.targets.data[i]].baseX, TroopManager.board.cells[action.targets.data[i]].baseY);
                                                }
                                            }
                                            effect = GameMain.flashTable
                                                    .getFlash(move.getLayerId(0));
                                        }
                                    }
                                } else {
                                    ItemSlot slot = layerSet
                                            .getEntry(action.index);
                                    if (slot != null && ObjectList.renderer != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.cells.length) {
                                        Action2 move = slot.template
                                                .getItem(action.payload.x);
                                        if (move != null) {
                                            if (move.effectId != -1) {
                                                if (move.motionId == -1) {
                                                    layerSet.setFrame(
                                                            action.index, 9, 1);
                                                } else {
                                                    ObjectList.renderer.cells[slot.quantity].queueMove(move.motionId, 1);
                                                }
                                            }
                                            LayerRenderer.setView(
                                                    ObjectList.renderer.cells[slot.quantity].baseX, ObjectList.renderer.cells[slot.quantity].baseY);
                                            LayerRenderer.setCapacity(action.targets.data.length);
                                            for (int i = 0; i < action.targets.data.length; i++) {
                                                if (action.targets.data[i] >= 0 && action.targets.data[i] < ObjectList.renderer.cells.length) {
                                                    LayerRenderer.setOffset(i, ObjectList.renderer.cells[action.targets.data[i]].baseX, ObjectList.renderer.cells[action.targets.data[i]].baseY);
                                                }
                                            }
                                            effect = GameMain.flashTable
                                                    .getFlash(move.getLayerId(0));
                                        }
                                    }
                                }
                                dragState.image = effect;
                            } else {
                                // Enemy actors get their effect from the troop's route builder
                                // instead of the flash table.
                                dragState.image = troop
                                        .buildRoute(action.flagB,
                                                action.index,
                                                action.targets.data, action.payload.x);
                            }
                            // The effect clock restarts for a single cycle; `paint` drives it from
                            // here.
                            dragState.offset.setMaxCycles(1);
                            dragState.offset.reset();
                            action.state = (byte) 1;
                        } else {
                            action.state = doneState;
                        }
                    } else if (action.state == (byte) 1) {
                        if (battleFlow.confirm(action.flag, action.index,
                                action.flagB,
                                action.targets.data)) {
                            action.state = doneState;
                        }
                    }
                    break;
                case 2:
                    if (action.state == (byte) 0) {
                        // Cell actions complete in one step, so the action finishes in the same
                        // call that applies it.
                        ActionDispatcher.applyCellAction(action.flag, action.index, action.payload.y);
                        action.state = doneState;
                    }
                    break;
                case 3:
                    // Item-use flow. State 0 gathers the actor and its targets into `battleFlow`;
                    // state 1 waits for command 8 and then applies the item; state 2 waits for
                    // `resolve`.
                    if (action.state == (byte) 0) {
                        BattleFlow flow = battleFlow;
                        byte[] targets = action.targets.data;
                        // Reallocated to match this action's target count, because `paint` writes
                        // one flag per target.
                        flow.flags = new boolean[targets.length];
                        if (!action.flag) {
                            flow.current = layerSet.getItem(action.index);
                        } else {
                            flow.current = TroopManager.getSlotItem(action.index);
                        }
                        flow.queue.removeAllElements();
                        if (!action.flagB) {
                            for (int i = 0; i < targets.length; i++) {
                                flow.queue.addElement(layerSet.getItem(targets[i]));
                            }
                        } else {
                            for (int i = 0; i < targets.length; i++) {
                                flow.queue.addElement(TroopManager.getSlotItem(targets[i]));
                            }
                        }
                        // every target and the acting unit must be resolved
                        boolean ready = true;
                        for (int i = 0; i < flow.queue.size(); i++) {
                            if (flow.queue.elementAt(i) == null) {
                                ready = false;
                                break;
                            }
                        }
                        // If the actor or any target cannot be resolved, the item is not used and
                        // the action ends.
                        if (ready && flow.current != null) {
                            CommandDispatcher.sendCommand(action.flag, action.index, 8,
                                    1);
                            action.state = (byte) 1;
                        } else {
                            action.state = doneState;
                        }
                    } else if (action.state == (byte) 1) {
                        if (CommandDispatcher.queryFlag(action.flag, action.index)) {
                            battleFlow.finish(action.flag, action.flagB,
                                    action.targets.data,
                                    action.payload.sprite, action.payload.tileset);
                            action.state = (byte) 2;
                        }
                    } else if (action.state == (byte) 2) {
                        if (battleFlow.resolve(action.flag, action.index,
                                action.flagB,
                                action.targets.data)) {
                            action.state = doneState;
                        }
                    }
                    break;
                case 4:
                    // Same command handling as in the parallel pass above, but here only for the
                    // head action.
                    if (action.state == (byte) 0) {
                        if (action.payload.kind == 0
                                || action.payload.kind == 1) {
                            CommandDispatcher.sendCommand(action.flag,
                                    action.index,
                                    action.payload.kind,
                                    -1);
                            action.state = doneState;
                        } else {
                            CommandDispatcher.sendCommand(action.flag,
                                    action.index,
                                    action.payload.kind,
                                    1);
                            action.state = (byte) 1;
                        }
                    } else if (action.state == (byte) 1 && CommandDispatcher.queryFlag(action.flag,
                            action.index)) {
                        CommandDispatcher.sendCommand(action.flag, action.index, 0, -1);
                        action.state = doneState;
                    }
                    break;
            }
            // Only a finished head is removed, so the next action starts on the following call
            // rather than in this one.
            if (action.state == doneState) {
                pendingActions.removeElementAt(0);
            }
        }
    }
}
