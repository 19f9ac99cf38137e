/*
 * Holds the live map, camera and player record as static state and drives them each frame. A map
 * switch starts with setSpawn and applySpawn, which raise changingMap. runPhase then does one
 * stage of the load per call. While that flag is up, render, update, handleMovement and
 * onKeyAction return at once. update keeps the camera on its target and rolls random encounters
 * from the steps counted by handleMovement. The remaining setters let scripts move, swap, re-skin
 * or retint the player and event objects on the current map.
 */
import javax.microedition.lcdui.Graphics;

public final class GameState {
    public static Level world;
    private static Rect viewRect = new Rect();
    /**
     * Copied once when the class initialises, so a later change to GameData2.tileSize does not
     * reach the step, camera or encounter maths here.
     */
    private static int tileSize = GameData2.tileSize;
    private static Camera cursor = new Camera();
    /**
     * Player record: x holds the map index, y and z hold tile coordinates, info.id holds the
     * sprite and info.loops holds the facing; flag holds the object index inside world.
     */
    public static SpawnData player = new SpawnData();
    public static ScriptRunner handler;
    /**
     * Counts successful player moves since the last encounter check. It is reset to zero on every
     * map switch and every encounter check.
     */
    private static int stepCount;
    public static boolean paused;
    public static boolean changingMap = false;
    /**
     * Stage counter for runPhase. It returns to 0 only when the switch finishes.
     */
    private static byte runState = 0;
    /**
     * True when the pending spawn targets a different map than the loaded one. Stages 0 and 1 of
     * runPhase use it to skip reloading the same map.
     */
    private static boolean initialized = false;
    /**
     * Facing captured by saveDirection. Its parity decides which axis applyMovement settles first.
     */
    private static short direction;
    /**
     * A value of -1 or any index outside the map count makes applySpawn do nothing.
     */
    private static int spawnZone = -1;
    private static int spawnCellX;
    private static int spawnCellY;
    private static int spawnOrient;
    private static int regionOffsetX = 0;
    private static int regionOffsetY = 0;
    private static boolean tintActive = false;
    private static int tintColor = 0;
    /**
     * Set by every successful step and cleared after an encounter check that did not start a
     * fight. An encounter check therefore needs fresh movement.
     */
    private static boolean bound = true;
    /**
     * Alternates encounter checks. After a fight starts, the next due check only re-arms this flag
     * instead of rolling.
     */
    private static boolean rollToggle = true;

    /**
     * Builds an empty Level and clears input and event state. It then takes the player record from
     * EventData. With spawn true, the player's own stored map, cell and facing become the spawn
     * point, so the map loads through runPhase.
     */
    public static void startLevel(boolean spawn) {
        world = new Level();
        KeyState.reset();
        EventData.clearPendingActions();
        EventData.clearHandlers();
        player = EventData.spriteSet;
        stepCount = 0;
        if (spawn) {
            setSpawn(player.x, player.y, player.z, player.info.loops);
            applySpawn();
        }
    }

    public static void setHandler(ScriptRunner runner) {
        handler = runner;
    }

    public static void render(Graphics g, int x, int y, int width, int height) {
        if (changingMap) {
            return;
        }
        // The view rectangle is one tile larger in each dimension so tiles cut by the screen edge
        // are still drawn.
        viewRect.set((-x) + cursor.getX(), (-y) + cursor.getY(), width + GameData2.tileSize, height + GameData2.tileSize);
        // The draw origin is the screen offset minus the camera position, shifted by the offset
        // accumulated in shiftOffset.
        world.render(g, viewRect, (x - cursor.getX()) + regionOffsetX, (y - cursor.getY()) + regionOffsetY);
        if (tintActive) {
            g.setColor(tintColor);
            g.fillRect(x, y, cursor.getViewW(), cursor.getViewH());
        }
    }

    public static void update() {
        if (changingMap) {
            return;
        }
        // Follows the camera target only while not paused. A paused camera stays wherever
        // handleMovement scrolled it.
        if (!paused && cursor.hasTarget()) {
            centerOn(cursor.getTarget());
        }
        EventData.applyLevel(world);
        // A check is due when stepCount is a positive multiple of steps * tileSize / speed. For
        // example, 20 steps, a tile size of 16 and a speed of 4 give a period of 80 counted moves.
        if (bound && !handler.isRunning() && EventData.encounter.enabled && EventData.encounter.steps > 0 && stepCount > 0 && stepCount % ((EventData.encounter.steps * tileSize) / Command.speeds[player.info.frames.param]) == 0) {
            stepCount = 0;
            if (rollToggle) {
                // nextRandom is never negative, so roll is in 0..999. The entry values act as
                // weights per thousand: with weights 300 and 200, rolls 0–299 pick the first,
                // 300–499 pick the second, and 500–999 pick nothing.
                int roll = GameUtil.nextRandom() % 1000;
                int sum = 0;
                int i = 0;
                while (true) {
                    if (i >= EventData.encounterTroops.entries.length) {
                        break;
                    }
                    ShortPair temp = EventData.encounterTroops.entries[i];
                    if (roll >= sum && roll < sum + temp.value) {
                        // An entry whose key is not a valid fight stage still uses up its share of
                        // the roll. No later entry can then match, so no fight starts for this
                        // roll.
                        if (temp.key < 0 || temp.key >= GameMain.fightData.stages.length) {
                            sum += temp.value;
                            i++;
                        } else {
                            // Leaves bound true and returns early, so the next due check re-arms
                            // rollToggle instead of rolling.
                            normalizeDirection();
                            MapView.setTroopIndex(temp.key);
                            if (EventData.encounterScript != null) {
                                handler.start(EventData.encounterScript);
                            }
                            rollToggle = false;
                            return;
                        }
                    } else {
                        sum += temp.value;
                        i++;
                    }
                }
            } else {
                rollToggle = true;
            }
            bound = false;
        }
    }

    public static void handleMovement() {
        if (changingMap) {
            return;
        }
        // Move speed comes from the player's frame parameter. The same value sets the encounter
        // period in update.
        byte delay = Command.speeds[player.info.frames.param];
        // With no controllable player, or while paused, keys 10–13 scroll the camera by 8 pixels
        // instead of moving anyone.
        if (paused || !world.isValidIndex(player.flag)) {
            if (KeyState.isPressed(KeyState.pollEvent())) {
                switch (KeyState.pollEvent()) {
                    case 10:
                        cursor.setPosition(cursor.getX(), cursor.getY() + 8);
                        return;
                    case 11:
                        cursor.setPosition(cursor.getX() - 8, cursor.getY());
                        return;
                    case 12:
                        cursor.setPosition(cursor.getX(), cursor.getY() - 8);
                        return;
                    case 13:
                        cursor.setPosition(cursor.getX() + 8, cursor.getY());
                        return;
                    default:
                        return;
                }
            }
        } else if (KeyState.isPressed(KeyState.pollEvent())) {
            switch (KeyState.pollEvent()) {
                // Keys 2/12, 4/11, 6/13 and 8/10 map to directions 2, 1, 3 and 0. Only moves that
                // moveObject accepts are counted as steps.
                case 2:
                case 12:
                    if (world.moveObject(player.flag, (byte) 2, delay, false)) {
                        stepCount++;
                        bound = true;
                        return;
                    }
                    return;
                case 4:
                case 11:
                    if (world.moveObject(player.flag, (byte) 1, delay, false)) {
                        stepCount++;
                        bound = true;
                        return;
                    }
                    return;
                case 6:
                case 13:
                    if (world.moveObject(player.flag, (byte) 3, delay, false)) {
                        stepCount++;
                        bound = true;
                        return;
                    }
                    return;
                case 8:
                case 10:
                    if (world.moveObject(player.flag, (byte) 0, delay, false)) {
                        stepCount++;
                        bound = true;
                        return;
                    }
                    return;
                default:
                    // Any other key folds states 4–7 back into 0–3. States above 7 are left as
                    // they are.
                    Actor3 obj = world.getObject(player.flag);
                    if (obj.getState() <= 7) {
                        obj.setState(obj.getState() % 4);
                        return;
                    }
                    return;
            }
        }
    }

    public static void onKeyAction(int actType) {
        if (changingMap) {
            return;
        }
        if (!paused && world.isValidIndex(player.flag)) {
            Actor3 object = world.getObject(player.flag);
            // Acts only when the released action is the key currently reported by pollEvent. Other
            // keys therefore don't cancel the held state.
            if (object != null && actType == KeyState.pollEvent()) {
                switch (actType) {
                    case 2:
                    case 4:
                    case 6:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        if (object.getState() >= 4 && object.getState() <= 7) {
                            object.setState(object.getState() % 4);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Copies the live object's tile position, sprite and state back into the player record, with
     * the current map index in x. A later spawn can then restore the player there.
     */
    public static void resetPlayer() {
        Actor3 player2 = world.getObject(player.flag);
        player.x = (short) world.getLayer();
        player.y = (short) player2.getTileX();
        player.z = (short) player2.getTileY();
        player.info.id = (short) player2.getLayer();
        player.info.loops = (byte) player2.getState();
    }

    public static void normalizeDirection() {
        Actor3 obj = world.getObject(player.flag);
        if (obj != null && obj.getState() >= 4 && obj.getState() <= 7) {
            obj.setState(obj.getState() % 4);
        }
    }

    public static boolean isStationary() {
        Actor3 obj = world.getObject(player.flag);
        if (obj == null) {
            return false;
        }
        // True only when the object has no remaining offset from its tile. A missing object counts
        // as moving.
        if (obj.getOffsetX() == 0 && obj.getOffsetY() == 0) {
            return true;
        }
        return false;
    }

    public static void saveDirection() {
        Actor3 obj = world.getObject(player.flag);
        if (obj != null) {
            direction = (short) obj.getState();
        }
    }

    public static void applyMovement() {
        Actor3 obj = world.getObject(player.flag);
        if (obj != null) {
            int dstX = obj.getOffsetX();
            int dstY = obj.getOffsetY();
            // Each axis step is capped at Command.speeds[2]. With a cap of 4 and an offset of -10,
            // this call moves 4 in direction 3 and leaves the rest for later calls.
            int wSpeed = Math.abs(dstX) < Command.speeds[2] ? Math.abs(dstX) : Command.speeds[2];
            int hSpeed = Math.abs(dstY) < Command.speeds[2] ? Math.abs(dstY) : Command.speeds[2];
            int dirX = dstX > 0 ? 1 : 3;
            int dirY = dstY > 0 ? 2 : 0;
            // An even saved facing settles the horizontal offset first, an odd one the vertical
            // first. Only one axis moves per call.
            if (direction % 2 == 0) {
                if (dstX != 0) {
                    world.moveObject(player.flag, (byte) dirX, wSpeed, false);
                } else if (dstY != 0) {
                    world.moveObject(player.flag, (byte) dirY, hSpeed, false);
                }
            } else if (dstY != 0) {
                world.moveObject(player.flag, (byte) dirY, hSpeed, false);
            } else if (dstX != 0) {
                world.moveObject(player.flag, (byte) dirX, wSpeed, false);
            }
        }
    }

    /**
     * posX -1 targets the player, otherwise the event with that index on the current map. posY
     * becomes the new sprite id, and a targetColor of -1 keeps the current state. Event changes
     * also go into the event's top cell and are redrawn through Display.refreshCell.
     */
    public static void setEntityState(int posX, int posY, int targetColor) {
        Actor2 cell;
        Actor3 obj = null;
        if (posX == -1) {
            obj = world.getObject(player.flag);
            player.info.id = (short) posY;
            if (targetColor != -1) {
                player.info.loops = (byte) targetColor;
            }
        } else if ((cell = EventData.getEvent(world.getLayer(), posX)) != null) {
            obj = world.getObject(cell.getLayer());
            Equipment tile = cell.selectTopCell();
            if (tile != null) {
                tile.logic.id = (short) posY;
                if (targetColor != -1) {
                    tile.logic.loops = (byte) targetColor;
                }
                Display.refreshCell(world.getLayer(), posX, cell.findTopUsable(), tile.logic.id, tile.logic.loops);
            }
        }
        if (obj != null) {
            obj.setLayer(posY);
            if (targetColor != -1) {
                obj.setState(targetColor);
            }
        }
    }

    /**
     * Exchanges the tile positions of two objects chosen the same way as in setEntityState.
     * Nothing happens if either cannot be found.
     */
    public static void swapEntities(int a, int b) {
        Actor3 objA = null;
        Actor3 objB = null;
        Actor2 cell1;
        Actor2 cell2;
        if (a == -1) {
            objA = world.getObject(player.flag);
        } else if ((cell1 = EventData.getEvent(world.getLayer(), a)) != null) {
            objA = world.getObject(cell1.getLayer());
        }
        if (b == -1) {
            objB = world.getObject(player.flag);
        } else if ((cell2 = EventData.getEvent(world.getLayer(), b)) != null) {
            objB = world.getObject(cell2.getLayer());
        }
        if (objA != null && objB != null) {
            int temp = objA.getTileX();
            int tmp2 = objA.getTileY();
            objA.setTileX(objB.getTileX());
            objA.setTileY(objB.getTileY());
            objB.setTileX(temp);
            objB.setTileY(tmp2);
        }
    }

    /**
     * Passes posY and targetColor to the object's setParent. The object is chosen by posX as in
     * setEntityState.
     */
    public static void setEntityValue(int posX, short posY, int targetColor) {
        Actor2 cell;
        Actor3 obj = null;
        if (posX == -1) {
            obj = world.getObject(player.flag);
        } else if ((cell = EventData.getEvent(world.getLayer(), posX)) != null) {
            obj = world.getObject(cell.getLayer());
        }
        if (obj != null) {
            obj.setParent(posY, targetColor);
        }
    }

    /**
     * Despite the parameter names, offsetY and color become the object's tile X and tile Y.
     */
    public static void setEntityOffset(int offsetX, int offsetY, int color) {
        Actor2 cell;
        Actor3 obj = null;
        if (offsetX == -1) {
            obj = world.getObject(player.flag);
        } else if ((cell = EventData.getEvent(world.getLayer(), offsetX)) != null) {
            obj = world.getObject(cell.getLayer());
        }
        if (obj != null) {
            obj.setTileX(offsetY);
            obj.setTileY(color);
        }
    }

    public static void setMode(int colorValue) {
        EventData.mode = (byte) colorValue;
    }

    public static void shiftOffset(int dx, int dy) {
        regionOffsetX += dx;
        regionOffsetY += dy;
    }

    public static void resetOffset() {
        regionOffsetX = 0;
        regionOffsetY = 0;
    }

    public static void setOverlay(boolean isColor, int color) {
        tintColor = color;
        tintActive = isColor;
    }

    /**
     * Objects whose layer has an NPC entry are framed by a box one tile wide and two tall,
     * starting half a tile left and one and a half tiles up from their pixel position. Other
     * objects are framed by a single tile box built from their tile coordinates.
     */
    public static void centerOn(int localId) {
        cursor.setTarget(localId);
        Actor3 obj = world.getObject(cursor.getTarget());
        if (obj != null) {
            IndexTable npc = GameMain.mapScene.getNpc(obj.getLayer());
            if (npc != null) {
                cursor.centerOn(obj.getPixelX() - (tileSize / 2), obj.getPixelY() - ((tileSize * 3) / 2), tileSize, tileSize << 1);
                return;
            }
            cursor.centerOn(obj.getTileY() * tileSize, obj.getTileX() * tileSize, tileSize, tileSize);
        }
    }

    public static boolean isCellVisible(int level, int targetPos) {
        return cursor.isCenteredOn(targetPos * tileSize, level * tileSize, tileSize, tileSize);
    }

    public static void highlightCell(int row, int col, int top) {
        cursor.moveTowards(col * tileSize, row * tileSize, tileSize, tileSize, top);
    }

    public static void setSpawn(int zone, int cellX, int cellY, int orient) {
        spawnZone = zone;
        spawnCellX = cellX;
        spawnCellY = cellY;
        spawnOrient = orient;
    }

    public static void applySpawn() {
        // Only a zone inside the map count starts a switch. Facing comes from the current object's
        // state folded to 0–3 unless spawnOrient gives one.
        if (spawnZone >= 0 && spawnZone < GameMain.mapScene.getMapCount()) {
            player.x = (short) spawnZone;
            player.y = (short) spawnCellX;
            player.z = (short) spawnCellY;
            Actor3 obj = world.getObject(player.flag);
            player.info.loops = (byte) (obj == null ? player.info.loops : obj.getState() % 4);
            player.info.loops = (byte) (spawnOrient == -1 ? player.info.loops : spawnOrient);
            changingMap = true;
            initialized = player.x != world.getLayer();
            stepCount = 0;
        }
    }

    // advances the pending map switch by one step per call
    public static void runPhase() {
        // Five calls complete a switch: load the map (only if different), swap image caches,
        // rebuild objects and re-add the player, draw once with DrawUtil disabled, then clear the
        // flag.
        if (changingMap) {
            switch (runState) {
                case 0:
                    if (initialized) {
                        ImageCache.applyIndex();
                        world = GameMain.mapScene.loadMap(player.x, true);
                        break;
                    }
                    break;
                case 1:
                    if (initialized) {
                        ImageCache.releaseUnused();
                        ImageCache.loadNeeded();
                        break;
                    }
                    break;
                case 2:
                    world.clearObjects();
                    EventData.loadLevel(world, true);
                    cursor.setWorldSize(world.getHeight() * tileSize, world.getWidth() * tileSize);
                    cursor.setViewSize(GameMain.screenWidth, GameMain.screenHeight);
                    // The player object is re-created on every switch, so player.flag must be
                    // refreshed here before centerOn and movement use it.
                    player.flag = (short) world.addObject(player.y, player.z, player.info.id, player.info.loops);
                    centerOn(player.flag);
                    KeyState.clearPressed();
                    break;
                case 3:
                    DrawUtil.enabled = false;
                    render(GameMain.graphics, 0, 0, GameMain.screenWidth, GameMain.screenHeight);
                    DrawUtil.enabled = true;
                    break;
                default:
                    changingMap = false;
                    runState = 0;
                    return;
            }
            runState++;
        }
    }
}
