import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MapView {
    public static int pageIndex;
    public static ObjectList layerSet = new ObjectList();
    public static TroopManager tileLayer = new TroopManager();
    public static AnimatedEffect overlay = new AnimatedEffect();
    private static boolean overlayActive = false;
    public static ScriptRunner infoPanel;
    public static CommandDispatcher effects = new CommandDispatcher();
    public static Renderable dragState = new Renderable();
    public static boolean overlayVisible = false;
    public static Selector highlight = new Selector();
    public static ActionDispatcher markers = new ActionDispatcher();
    public static BattleFlow moveState = new BattleFlow();
    public static EffectQueue animations = new EffectQueue();
    public static ObjectList2 statsSummary = new ObjectList2();
    public static short levelIndex = -1;
    private static Actor banner;
    public static Vector pendingActions = new Vector();
    private static boolean reversedOrder = false;
    // state value marking a pending action as finished
    private static byte doneState = 9;

    public static void rebuild() {
        overlayVisible = false;
        layerSet.entries.removeAllElements();
        for (int i = 0; i < GameMain.saveManager.getSettings().elements
                .size(); i++) {
            TileState s = (TileState) GameMain.saveManager.getSettings().elements
                    .elementAt(i);
            if (s.visible) {
                ItemSlot c = new ItemSlot(layerSet, s.level);
                c.quantity = s.kind;
                layerSet.entries.addElement(c);
            }
        }
        if (MapView.pageIndex >= 0 && MapView.pageIndex < GameMain.skillManager.stages.length) {
            tileLayer = GameMain.skillManager.stages[MapView.pageIndex];
            TroopManager.loadSlots(tileLayer);
            tileLayer.model.refresh();
        }
        if (layerSet.kind >= 0 && layerSet.kind < GameMain.skillManager.units.length) {
            ObjectList.renderer = GameMain.skillManager.units[layerSet.kind];
            ObjectList.renderer.refresh();
        } else {
            ObjectList.renderer = null;
        }
        for (int i = 0; i < layerSet.entries.size(); i++) {
            layerSet.setFrame(i, 0, -1);
        }
        tileLayer.refresh();
        dragState.image = null;
        highlight.enabled = new boolean[layerSet.entries.size()];
        highlight.visible = new boolean[layerSet.entries.size()];
        highlight.locked = new boolean[tileLayer.ids.length];
        highlight.marked = new boolean[tileLayer.ids.length];
        if (ObjectList.renderer != null) {
            for (int i = 0; i < layerSet.entries.size(); i++) {
                ItemSlot c = (ItemSlot) layerSet.entries.elementAt(i);
                if (c.quantity >= 0
                        && c.quantity < ObjectList.renderer.units.length) {
                    ObjectList.renderer.units[c.quantity]
                            .setPath(c.template.paths);
                }
            }
        }
        TroopManager.refreshAll();
        animations.list.removeAllElements();
        statsSummary.items.removeAllElements();
        for (int i = 0; i < TroopManager.getSlotCount(); i++) {
            Character enemy = TroopManager.getSlot(i).template.character;
            Vector items = statsSummary.items;
            Character owner = enemy;
            int o = 0;
            while (o < owner.elements.length) {
                Item item = owner.elements[o];
                boolean active = true;
                if (item.template != null) {
                    if (!item.template.isValid()) {
                        active = false;
                    }
                }
                if (active) {
                    if (Util.nextRandom() % 1000 >= item.chance) {
                        o++;
                        continue;
                    }
                    for (int d = 0; d < item.drops.length; d++) {
                        Counter drop = item.drops[d];
                        boolean boolVal = false;
                        for (int n = 0; n < items.size(); n++) {
                            Counter counter = (Counter) items.elementAt(n);
                            if (counter.isValid((Position) drop)) {
                                counter.addCount(counter.getCount()
                                        + drop.getCount());
                                boolVal = true;
                                break;
                            }
                        }
                        if (!boolVal) {
                            Counter counter2 = new Counter();
                            counter2.copyFrom(drop);
                            items.addElement(counter2);
                        }
                    }
                    if (item.single) {
                        break;
                    }
                    o++;
                } else {
                    o++;
                }
            }
        }
        pendingActions.removeAllElements();
    }

    public static void setInfoPanel(ScriptRunner sr) {
        infoPanel = sr;
    }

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
            dragState.image.paintAll(dragState.bits.getFrame(), xs, ys,
                    bg, vis, enabled, active);
            if (vis[0] && pendingActions.size() > 0) {
                Action action = (Action) pendingActions.elementAt(0);
                BattleFlow cb = moveState;
                boolean side = action.flagB;
                byte[] targetlist = action.targets.data;
                cb.ready = false;
                for (int i = 0; i < targetlist.length; i++) {
                    cb.flags[i] = false;
                    boolean begin = false;
                    if (TextFormula.format(cb.current.chars,
                            ((CharacterStats) cb.queue
                                    .elementAt(i)).totals, cb.state.rangeFormula
                                    .getSlot()) > 0
                            && TextFormula.format(cb.current.chars,
                                    ((CharacterStats) cb.queue
                                            .elementAt(i)).totals, cb.state.limitFormula
                                            .getSlot()) <= 0) {
                        if (TextFormula.format(cb.current.chars,
                                ((CharacterStats) cb.queue
                                        .elementAt(i)).totals,
                                cb.state.blockFormula.getSlot()) > 0) {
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
                        if (((CharacterStats) cb.queue.elementAt(i)).isBlocked()) {
                            boolVal = true;
                        }
                        int[] values = HitResolver
                                .resolve(cb.payload,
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
                                if (boolVal && values[1] > 0) {
                                    CommandDispatcher.sendCommand(side,
                                            targetlist[i],
                                            0,
                                            1);
                                }
                                animations.add(side, targetlist[i],
                                        0,
                                        values[0] + cb.slot,
                                        values[1]);
                                break;
                        }
                        if (values[2] == 1) {
                            ActionDispatcher.markTarget(side,
                                    targetlist[i]);
                        }
                    }
                }
            }
            if (enabled[0]) {
                if (!dragState.visible) {
                    layerSet.setEnabled(
                            dragState.offset,
                            false);
                } else {
                    TroopManager.setVisible(dragState.offset,
                            false);
                }
            }
            if (active[0]) {
                if (!dragState.visible && dragState.filled) {
                    ObjectList.setAllEnabled(false);
                    TroopManager.setAllVisible(false);
                    layerSet.setEnabled(
                            dragState.offset,
                            true);
                    for (int i = 0; i < dragState.paths.length; i++) {
                        TroopManager.setVisible(dragState.paths[i],
                                true);
                    }
                } else if (dragState.visible
                        && !dragState.filled) {
                    ObjectList.setAllEnabled(false);
                    TroopManager.setAllVisible(false);
                    TroopManager.setVisible(dragState.offset,
                            true);
                    for (int i = 0; i < dragState.paths.length; i++) {
                        layerSet.setEnabled(dragState.paths[i],
                                true);
                    }
                }
            }
        }
        int tx = xs[0];
        int ty = ys[0];
        if (bg[0] != null) {
            g.setColor(bg[0].getArgb());
            g.fillRect(tx, ty, width, height);
        } else if (banner != null) {
            banner.paint(g, tx, ty, false);
        }
        dragState.paintPaths(g, 0, tx, ty);
        if (overlayVisible) {
            highlight.paint(g, tx, ty, true);
        }
        switch (LayerRenderer.drawOrder) {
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
            overlayActive = overlay.render(g, tx, ty);
        }
        dragState.paintPaths(g, 1, tx, ty);
        TroopManager.paintPaths(g, tx, ty);
        ObjectList layers = layerSet;
        if (ObjectList.renderer != null) {
            for (int p = 0; p < layers.entries.size(); p++) {
                ItemSlot slot = layers.getEntry(p);
                if (slot.quantity >= 0
                        && slot.quantity < ObjectList.renderer.units.length
                        && ObjectList.renderer.units[slot.quantity].visible
                        && ObjectList.renderer.units[slot.quantity].active) {
                    int[] row = new int[LayerRenderer.indicators.length];
                    int[] col = new int[LayerRenderer.indicators.length];
                    for (int m = 0; m < LayerRenderer.indicators.length; m++) {
                        row[m] = slot.template
                                .getIndex(LayerRenderer.indicators[m].rowId);
                        col[m] = slot.template
                                .getIndex(LayerRenderer.indicators[m].colId);
                    }
                    byte e = GameUtil.tileSize;
                    LayerRenderer.paint(g, tx
                            + ObjectList.renderer.units[slot.quantity].baseX + e
                            / 2, ty
                            + ObjectList.renderer.units[slot.quantity].baseY + e
                            / 2, false, row, col);
                }
            }
        }
        TroopManager.paintMarks(g, tx, ty);
        layers = layerSet;
        if (ObjectList.renderer != null) {
            for (int p = 0; p < layers.entries.size(); p++) {
                ItemSlot slot = layers.getEntry(p);
                if (slot.quantity >= 0
                        && slot.quantity < ObjectList.renderer.units.length
                        && ObjectList.renderer.units[slot.quantity].visible
                        && ObjectList.renderer.units[slot.quantity].active) {
                    byte e = GameUtil.tileSize;
                    LayerRenderer.paintPaths(g, tx
                            + ObjectList.renderer.units[slot.quantity].baseX + e
                            / 2, ty
                            + ObjectList.renderer.units[slot.quantity].baseY + e
                            / 2, false, slot.template.paths);
                }
            }
        }
        if (overlayVisible) {
            highlight.paint(g, tx, ty, false);
        }
        LayerRenderer.flush();
        EffectQueue p = animations;
        for (int i = p.list.size() - 1; i >= 0; i--) {
            Popup entry = (Popup) p.list.elementAt(i);
            if (entry.delay >= LayerRenderer.timing.delay) {
                entry.x += entry.motion.getX();
                entry.y += entry.motion.getY();
                LayerRenderer.paintPopup(g, entry.sprite, entry.owner,
                        entry.kind,
                        entry.x, entry.y, entry.value);
                entry.motion.advance();
                if (entry.motion.isDone()
                        && entry.sprite.isFinished()) {
                    p.list.removeElementAt(i);
                }
            } else {
                entry.delay++;
            }
        }
        if (dragState.image != null) {
            dragState.image.paint(g, dragState.bits);
        }
    }

    public static boolean update() {
        layerSet.updateAll(false, false);
        boolean result = tileLayer.updateAll(false, false);
        tileLayer.model.refreshAll();
        return result;
    }

    public static void setLevelIndex(int index) {
        levelIndex = (short) index;
    }

    public static void loadBanner() {
        if (levelIndex >= 0 && levelIndex < GameMain.skillManager.backdrops.length) {
            banner = GameMain.skillManager.backdrops[levelIndex];
        } else {
            banner = null;
        }
        if (banner != null) {
            banner.resetRender();
        }
    }

    public static void setPageIndex(int index) {
        pageIndex = index;
    }

    public static void setLayerOffset(int offset) {
        layerSet.kind = (short) offset;
    }

    public static void selectTile(int idx) {
        if (TroopManager.isValidSlot(idx)) {
            Script ai = TroopManager.getSlot(idx).template.character.script;
            if (!infoPanel.isRunning() && !ai.hasBackLinks()) {
                infoPanel.start(ai);
            }
        }
    }

    public static void removeLastPending() {
        if (pendingActions.size() > 0) {
            pendingActions.removeElementAt(pendingActions.size() - 1);
        }
    }

    public static void enqueueAction(Rule2 rule) {
        if (tileLayer.ids.length <= 0 || layerSet.entries.size() <= 0) {
            return;
        }
        Action action = new Action();
        action.flag = rule.flagA;
        action.index = (byte) FlagStore.getValue(rule.byteA);
        action.payload.state = rule.valueA;
        switch (action.payload.state) {
            case 1:
                action.payload.value = (short) FlagStore.getValue(rule.valueB);
                break;
            case 2:
                if (rule.refA.getKind2() == 4 && rule.refA.getDetailKind() < 2) {
                    action.payload.level = (short) (rule.refA
                            .getAmount() + (rule.refA.getDetailKind() == 0 ? 0 : GameMain.saveManager
                            .baseItems.length));
                }
                break;
            case 3:
                action.payload.target = GameMain.saveManager.getSettings().getTile(rule.refB);
                action.payload.targetId = rule.refB;
                if (action.payload.target == null || action.payload.target.getDetail() == null) {
                    return;
                }
                break;
            case 4:
                action.payload.extra = rule.valueC;
                break;
        }
        if (action.payload.state != 4) {
            action.flagB = rule.flagC;
            if (rule.flagC) {
                int targetId;
                if (rule.flagB) {
                    byte stateId = GameMain.saveManager.getSaveState().team;
                    targetId = Util.nextRandom() % tileLayer.ids.length;
                    if (TroopManager.getValue(targetId, stateId) <= 0) {
                        for (int scan = 0; scan < TroopManager.getSlotCount(); scan++) {
                            if (TroopManager.getValue(scan, stateId) > 0) {
                                targetId = scan;
                                break;
                            }
                        }
                    }
                } else {
                    targetId = FlagStore.getValue(rule.targetRef);
                }
                action.targets.data = new byte[1];
                action.targets.data[0] = (byte) targetId;
            } else {
                int targetId;
                if (rule.flagB) {
                    byte stateId = GameMain.saveManager.getSaveState().team;
                    targetId = Util.nextRandom() % layerSet.entries.size();
                    if (layerSet.getItemValue(targetId, stateId) <= 0) {
                        for (int scan = 0; scan < layerSet.entries.size(); scan++) {
                            if (layerSet.getItemValue(scan, stateId) > 0) {
                                targetId = scan;
                                break;
                            }
                        }
                    }
                } else {
                    targetId = FlagStore.getValue(rule.targetRef);
                }
                action.targets.data = new byte[1];
                action.targets.data[0] = (byte) targetId;
            }
            Selector sel = highlight;
            if (action != null) {
                sel.target = action;
                for (int i = 0; i < sel.enabled.length; i++) {
                    sel.enabled[i] = false;
                    sel.visible[i] = false;
                }
                for (int i = 0; i < sel.locked.length; i++) {
                    sel.locked[i] = false;
                    sel.marked[i] = false;
                }
                sel.mode = sel.target.index;
                // some payload kinds leave the selection untouched
                select: {
                    if (action.flag) {
                        if (sel.target.payload.state != 1) {
                            sel.selKind = -1;
                            break select;
                        }
                        Ability ability = TroopManager
                                .findSkill(sel.mode, sel.target.payload.value);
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
                        switch (sel.target.payload.state) {
                            case 0:
                                sel.selKind = 2;
                                break;
                            case 1:
                                Ability ability = layerSet.getSlotInfo(sel.mode,
                                        sel.target.payload.value);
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
                                if (sel.target.payload.target != null) {
                                    Requirement tile = sel.target.payload.target
                                            .getDetail();
                                    if (tile != null) {
                                        sel.selKind = (byte) tile.getKind2();
                                    }
                                }
                                break;
                        }
                    }
                    sel.hasTarget = false;
                    byte stateId = GameMain.saveManager.getSaveState().team;
                    sel.selected = -1;
                    switch (sel.selKind) {
                        case 0:
                            sel.selected = sel.mode;
                            sel.visible[sel.selected] = true;
                            break;
                        case 1:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (layerSet.getItemValue(i, stateId) > 0) {
                                    sel.enabled[i] = true;
                                    sel.selected = i;
                                }
                            }
                            if (sel.selected != -1) {
                                sel.visible[sel.selected] = true;
                            }
                            break;
                        case 2:
                            sel.hasTarget = true;
                            for (int i = tileLayer.ids.length - 1; i >= 0; i--) {
                                if (TroopManager.getValue(i, stateId) > 0) {
                                    sel.locked[i] = true;
                                    sel.selected = i;
                                }
                            }
                            if (sel.selected != -1) {
                                sel.marked[sel.selected] = true;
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
                            sel.hasTarget = true;
                            for (int i = tileLayer.ids.length - 1; i >= 0; i--) {
                                if (TroopManager.getValue(i, stateId) > 0) {
                                    sel.marked[i] = true;
                                }
                            }
                            break;
                        case 5:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (i != sel.mode && layerSet.getItemValue(i, stateId) > 0) {
                                    sel.enabled[i] = true;
                                    sel.selected = i;
                                }
                            }
                            if (sel.selected != -1) {
                                sel.visible[sel.selected] = true;
                            }
                            break;
                        case 6:
                            for (int i = layerSet.entries.size() - 1; i >= 0; i--) {
                                if (layerSet.getItemValue(i, stateId) <= 0) {
                                    sel.enabled[i] = true;
                                    sel.selected = i;
                                }
                            }
                            if (sel.selected != -1) {
                                sel.visible[sel.selected] = true;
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
            if (action.flag) {
                highlight.apply();
            }
        }
        pendingActions.addElement(action);
    }

    public static boolean isQueueEmpty() {
        if (pendingActions.size() != 0) {
            return false;
        } else {
            return true;
        }
    }

    public static void processQueue(boolean direction) {
        if (!direction) {
            for (int p = pendingActions.size() - 1; p >= 0; p--) {
                Action action = (Action) pendingActions.elementAt(p);
                reversedOrder = action.flag;
                switch (action.payload.state) {
                    case 2:
                        if (action.state == 0) {
                            ActionDispatcher.applyMode(action.flag, action.index, action.payload.level);
                            action.state = doneState;
                        }
                        break;
                    case 4:
                        if (action.state == 0) {
                            if (action.payload.extra == 0
                                    || action.payload.extra == 1) {
                                CommandDispatcher.sendCommand(action.flag,
                                        (int) (action.index),
                                        (int) (action.payload.extra),
                                        -1);
                                action.state = doneState;
                            } else {
                                CommandDispatcher.sendCommand(action.flag,
                                        (int) (action.index),
                                        (int) (action.payload.extra),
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
                        if (moveState.prepare(action.flag, action.index, action.flagB,
                                action.targets.data[0])) {
                            int result = CommandDispatcher.sendTargeted(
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
                            moveState.reset(true, false, action.flag,
                                    action.index);
                            action.state = (byte) 2;
                        }
                    } else if (action.state == (byte) 2) {
                        if (moveState.execute(action.flag, action.index,
                                action.flagB,
                                action.targets.data[0])
                                && !moveState.advance(true, action.flag, action.index,
                                        action.flagB, action.targets.data[0])) {
                            boolean result = true;
                            if (!action.flag) {
                                if (ObjectList.renderer != null) {
                                    ItemSlot slot = layerSet.getEntry(action.index);
                                    if (slot != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.units.length) {
                                        if (slot.template.isTradable()) {
                                            ObjectList.renderer.units[slot.quantity].resetPosition();
                                            result = false;
                                        } else {
                                            MoveInfo info = slot.template.moveData
                                                    .getInfo();
                                            if (info.kind == (byte) 0) {
                                                ObjectList.renderer.units[slot.quantity].loadPaths(
                                                        PathBuilder.build(slot.template.moveData), -1);
                                                ItemStats stats = GameMain.saveManager.statsStore
                                                        .current();
                                                if (info.detail.mode == 0) {
                                                    ObjectList.renderer.effectSlots[slot.quantity].queueEffect(
                                                            GameMain.shopManager.getEffect(stats.effectId));
                                                } else {
                                                    Route route = new Route(
                                                            ObjectList.renderer.units[slot.quantity].baseX,
                                                            ObjectList.renderer.units[slot.quantity].baseY,
                                                            ObjectList.renderer.units[slot.quantity].width,
                                                            ObjectList.renderer.units[slot.quantity].height,
                                                            stats.routeStyle);
                                                    ObjectList.renderer.effectSlots[slot.quantity]
                                                            .queueEffect(route);
                                                }
                                            }
                                            result = true;
                                        }
                                    }
                                }
                            } else {
                                result = TroopManager.isSlotReady(action.index);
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
                            moveState.reset(false, false, action.flag,
                                    action.index);
                            action.state = (byte) 6;
                        }
                    } else if (action.state == (byte) 6) {
                        if (moveState.execute(action.flag, action.index,
                                action.flagB,
                                action.targets.data[0])) {
                            if (moveState.advance(false, action.flag, action.index,
                                    action.flagB, action.targets.data[0])) {
                                CommandDispatcher.sendTargeted(action.flag, action.index,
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
                    if (action.state == (byte) 0) {
                        if (moveState.load(action.flag, action.index, action.flagB,
                                action.targets.data,
                                action.payload.value, action)) {
                            dragState.visible = action.flag;
                            dragState.offset = action.index;
                            dragState.filled = action.flagB;
                            dragState.paths = action.targets.data;
                            if (!action.flag) {
                                Effect effect = null;
                                if (action.flagB) {
                                    ItemSlot slot = layerSet
                                            .getEntry(action.index);
                                    if (slot != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.units.length) {
                                        Action2 move = slot.template
                                                .getMove(action.payload.value);
                                        if (move != null) {
                                            if (move.animId != -1) {
                                                if (move.motionId == -1) {
                                                    layerSet.setFrame(
                                                            action.index, 9, 1);
                                                } else {
                                                    ObjectList.renderer.units[slot.quantity].queueMove(move.motionId, 1);
                                                }
                                            }
                                            Effect.setView(
                                                    ObjectList.renderer.units[slot.quantity].baseX, ObjectList.renderer.units[slot.quantity].baseY);
                                            Effect.setCapacity(action.targets.data.length);
                                            for (int i = 0; i < action.targets.data.length; i++) {
                                                if (action.targets.data[i] >= 0 && action.targets.data[i] < TroopManager.renderer.units.length) {
                                                    Effect.setOffset(i, TroopManager.renderer.units[action.targets.data[i]].baseX, TroopManager.renderer.units[action.targets.data[i]].baseY);
                                                }
                                            }
                                            effect = GameMain.effectManager
                                                    .create(move.getEffectId(0));
                                        }
                                    }
                                } else {
                                    ItemSlot slot = layerSet
                                            .getEntry(action.index);
                                    if (slot != null && slot.quantity >= 0 && slot.quantity < ObjectList.renderer.units.length) {
                                        Action2 move = slot.template
                                                .getMove(action.payload.value);
                                        if (move != null) {
                                            if (move.animId != -1) {
                                                if (move.motionId == -1) {
                                                    layerSet.setFrame(
                                                            action.index, 9, 1);
                                                } else {
                                                    ObjectList.renderer.units[slot.quantity].queueMove(move.motionId, 1);
                                                }
                                            }
                                            Effect.setView(
                                                    ObjectList.renderer.units[slot.quantity].baseX, ObjectList.renderer.units[slot.quantity].baseY);
                                            Effect.setCapacity(action.targets.data.length);
                                            for (int i = 0; i < action.targets.data.length; i++) {
                                                if (action.targets.data[i] >= 0 && action.targets.data[i] < ObjectList.renderer.units.length) {
                                                    Effect.setOffset(i, ObjectList.renderer.units[action.targets.data[i]].baseX, ObjectList.renderer.units[action.targets.data[i]].baseY);
                                                }
                                            }
                                            effect = GameMain.effectManager
                                                    .create(move.getEffectId(0));
                                        }
                                    }
                                }
                                dragState.image = effect;
                            } else {
                                dragState.image = tileLayer
                                        .paintIcon(action.flagB,
                                                action.index,
                                                action.targets.data, action.payload.value);
                            }
                            dragState.bits.setStep(1);
                            dragState.bits.restart();
                            action.state = (byte) 1;
                        } else {
                            action.state = doneState;
                        }
                    } else if (action.state == (byte) 1) {
                        if (moveState.confirm(action.flag, action.index,
                                action.flagB,
                                action.targets.data)) {
                            action.state = doneState;
                        }
                    }
                    break;
                case 2:
                    if (action.state == (byte) 0) {
                        ActionDispatcher.applyMode(action.flag, action.index, action.payload.level);
                        action.state = doneState;
                    }
                    break;
                case 3:
                    if (action.state == (byte) 0) {
                        BattleFlow flow = moveState;
                        byte[] targets = action.targets.data;
                        flow.flags = new boolean[targets.length];
                        if (!action.flag) {
                            flow.current = layerSet.getStats(action.index);
                        } else {
                            flow.current = TroopManager.getStats(action.index);
                        }
                        flow.queue.removeAllElements();
                        if (!action.flagB) {
                            for (int i = 0; i < targets.length; i++) {
                                flow.queue.addElement(layerSet.getStats(targets[i]));
                            }
                        } else {
                            for (int i = 0; i < targets.length; i++) {
                                flow.queue.addElement(TroopManager.getStats(targets[i]));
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
                        if (ready && flow.current != null) {
                            CommandDispatcher.sendCommand(action.flag, action.index, 8,
                                    1);
                            action.state = (byte) 1;
                        } else {
                            action.state = doneState;
                        }
                    } else if (action.state == (byte) 1) {
                        if (CommandDispatcher.queryFlag(action.flag, action.index)) {
                            moveState.finish(action.flag, action.flagB,
                                    action.targets.data,
                                    action.payload.target, action.payload.targetId);
                            action.state = (byte) 2;
                        }
                    } else if (action.state == (byte) 2) {
                        if (moveState.checkDone(action.flag, action.index,
                                action.flagB,
                                action.targets.data)) {
                            action.state = doneState;
                        }
                    }
                    break;
                case 4:
                    if (action.state == (byte) 0) {
                        if (action.payload.extra == 0
                                || action.payload.extra == 1) {
                            CommandDispatcher.sendCommand(action.flag,
                                    (int) (action.index),
                                    (int) (action.payload.extra),
                                    -1);
                            action.state = doneState;
                        } else {
                            CommandDispatcher.sendCommand(action.flag,
                                    (int) (action.index),
                                    (int) (action.payload.extra),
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
            if (action.state == doneState) {
                pendingActions.removeElementAt(0);
            }
        }
    }
}
