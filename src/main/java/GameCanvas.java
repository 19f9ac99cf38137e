/*
 * Runs one game screen: render paints a frame, update advances one tick of input, scene and
 * transition logic, and handleInput and handleRelease feed keys into KeyState and the active
 * scene. Nearly all state is static and shared: scene and currentScreen name the screen being
 * shown (-1 is the battle screen), failed freezes everything behind an error frame, and busy and
 * primed hold back map movement for a frame after a switch made during update. showScreen and
 * leaveBattle switch screens, and a battle reads troop and enemy records from bundled resource
 * files on first use. A black overlay is built from a grid of cells: initGrid allocates it,
 * setupTransition gives each cell a motion and a start delay, update steps it while active, render
 * draws it, and isTransitionDone reports completion. Sound calls forward to one shared
 * SoundPlayer, gated by a stored volume.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The instance holds only the warmup and primed counters used by update and handleInput;
 * everything else is static and shared by the screen, transition and sound methods.
 */
public final class GameCanvas {

    /**
     * Set true by every screen and stage switch. update clears it at the start of its non-scripted
     * branch and stores its negation in primed at the end, so only a switch made during that frame
     * makes the next map frame skip movement.
     */
    private static boolean busy = false;
    /**
     * Request for one extra tick of the back target in the next non-scripted update, which
     * consumes the flag; the constructor clears it.
     */
    public static boolean needRefresh = false;

    /**
     * False means the next map frame only arms itself instead of running movement and direction
     * normalisation; update sets it to !busy after each non-scripted frame.
     */
    private boolean primed = false;

    /**
     * Index of the screen being shown; -1 marks the battle screen set up by showScreen(-1), which
     * is what isNoLevel tests.
     */
    public static int currentScreen;
    /**
     * Actor drawn by render and driven by update; replaced by showScreen and leaveBattle, and the
     * receiver of every link call below.
     */
    public static Actor scene;

    /**
     * Once true, render draws only the error frame and update, handleInput and handleRelease
     * return at once; showScreen sets it on an invalid index or a null screen set, and nothing
     * here clears it.
     */
    private static boolean failed = false;
    /**
     * Screen shown before the last battle, restored by leaveBattle; while it is -1, leaveBattle
     * does nothing beyond setting busy.
     */
    private static int savedScreen = -1;

    /**
     * Overlay state: grid[row][col] holds six bytes per cell (x offset and y offset inside the
     * slot, width, height, motion mode, start tick), plus the slot size stepX and stepY, the step
     * size scale, a tick counter and the active and outgoing flags.
     */
    private static RenderState transition = new RenderState();

    /**
     * The single player behind every sound call in this class.
     */
    private static  SoundPlayer musicPlayer = new SoundPlayer(0);
    /**
     * Stored level, 60 until setVolume is called; playSound does nothing while it is 0 or below.
     */
    private static int volume = 60;

    /**
     * Frames since the last key press, counted up to 8 and held there; handleInput resets it to 0.
     */
    private byte warmup = 0;

   

    /**
     * Starts the level without the group's started flag, then shows screen 0 and remembers it.
     * Screen 0 goes through showScreen's non-battle branch, which assigns scene before reading it,
     * so no scene has to exist beforehand.
     */
    public GameCanvas(int level) {
        super();
       
        GameState.startLevel(false);
        showScreen(0, true);
        // Cleared after showScreen so the first update neither runs an extra tick nor takes the
        // scripted branch.
        needRefresh = false;
        EventData.input.running = false;
        // Sizes the overlay to the full screen; the cell grid that render draws and update steps
        // is allocated by initGrid.
        transition.setSize(GameMain.screenWidth, GameMain.screenHeight);
    }

    /**
     * Draws one frame in layers: background fill, the scene, the primary screen while a scripted
     * sequence runs, and last the black transition cells, so the overlay sits over everything
     * else.
     */
    public static void render(Graphics g) {
        // After a failed switch scene can be null, so only a black screen with a red message is
        // drawn.
        if (failed) {
            g.setColor(0);
            g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
            g.setColor(0xFF0000);
            g.drawString("Error: \u72b6\u6001\u5f02\u5e38\uff01", 0, 0, 0);
            return;
        }
        g.setColor(Color.PINK.getArgb());
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        scene.paint(g, 0, 0, true);
        // EventData.input.running marks a scripted sequence; its primary screen is painted over
        // the scene.
        if (EventData.input.running) {
            GameMain.screens.primary.paint(g, 0, 0, false);
        }
        RenderState rs = transition;
        // Each cell is a black rectangle at its slot corner plus its own offset, so a cell of
        // width or height 0 draws nothing and one at offset 0 with size stepX by stepY covers its
        // whole slot.
        if (rs.active) {
            g.setColor(Color.BLACK.getArgb());
            // 不考虑outgoing
            for (int i = 0; i < rs.grid.length; i++) {
                for (int j = 0; j < rs.grid[i].length; j++) {
                    // Example: with stepX 22 and stepY 26, the cell in row 2, column 3 has its
                    // slot corner at (66, 52).
                    int xx = j * rs.stepX;
                    int yy = i * rs.stepY;
                    g.fillRect(xx + rs.grid[i][j][0], yy + rs.grid[i][j][1], rs.grid[i][j][2], rs.grid[i][j][3]);
                }
            }
        }
    }

    /**
     * Runs one frame. Without a scripted sequence it routes keys to the scene's back target and
     * advances the map, battle or other scene; with one it advances the sequence instead. Either
     * way it then steps the overlay, runs the game-state phase and, unless a map change is under
     * way, advances the save manager.
     */
    public final void update() {
        if (failed) {
            return;
        }
        if (!EventData.input.running) {
            // Cleared here so that only switches made during this frame's own steps reach primed
            // at the end.
            busy = false;
            // Key repeat: the event is handled when warmup is 0, straight after a press, and again
            // once it reaches 8. Trace: the press frame handles the key and counts to 1, the next
            // seven frames count 1 to 7 to 8 without handling, and from then on it is handled
            // every frame.
            if (warmup == 0 || warmup >= 8) {
                scene.findBackTarget().handleKey(KeyState.pollEvent());
            }
            if (warmup < 8) {
                warmup = (byte) (warmup + 1);
            }
            // Map screens: movement and direction normalisation need primed, while game state and
            // the back target tick on every map frame.
            if (scene.showsMap()) {
                if (primed) {
                    // The player moves only when no back link is open and the back target does not
                    // claim the current key event; otherwise that target keeps the key.
                    if (scene.showsMap() && !scene.hasBackLinks() && !scene.findBackTarget().canHandle(KeyState.pollEvent())) {
                        GameState.handleMovement();
                    }
                    if (!scene.findBackTarget().isBusy()) {
                        // The direction is normalised only when the back target is idle and the
                        // current event is not a special key.
                        if (!KeyState.isSpecialKey(KeyState.pollEvent())) {
                            GameState.normalizeDirection();
                        }
                    }
                } else {
                    // The first map frame after primed was cleared only arms it, so movement waits
                    // one frame.
                    primed = true;
                }
                GameState.update();
                scene.findBackTarget().tick();
            } else if (isNoLevel()) {
                if (scene.hasBackLinks()) {
                    scene.findBackTarget().tick();
                    MapView.processQueue(false);
                } else if (!MapView.isQueueEmpty()) {
                    MapView.processQueue(true);
                } else if (MapView.update()) {
                    scene.findBackTarget().tick();
                }
            } else {
                // Any other screen just ticks its back target.
                scene.findBackTarget().tick();
            }
            if (needRefresh) {
                needRefresh = false;
                // A pending refresh adds one more tick of the back target after any tick the
                // branches above gave it.
                scene.findBackTarget().tick();
            }
            // Arms primed for the next frame only if nothing in this frame called a screen or
            // stage switch.
            primed = busy ? false : true;
        } else {
            // Scripted branch: keys are not routed to the scene, and once the sequence stops
            // running in this update the pending key event is released.
            EventData.input.update();
            if (!EventData.input.running) {
                KeyState.release(KeyState.pollEvent());
            }
        }
        // Steps every overlay cell whose start tick has come, then advances the shared tick. Cells
        // stop changing at their limits, so extra frames leave a finished overlay as it is.
        RenderState rs = transition;
        if (rs.active) {
            for (int i = 0; i < rs.grid.length; i++) {
                for (int j = 0; j < rs.grid[i].length; j++) {
                    // Index 5 is the cell's start delay, compared with the tick that
                    // setupTransition resets to 0; index 4 selects one of ten motions, and any
                    // other value leaves the cell untouched.
                    if (rs.grid[i][j][5] <= rs.tick) {
                        switch (rs.grid[i][j][4]) {
                            // Mode 0 moves the left edge right by scale and keeps the right edge
                            // at stepX, so the cell shrinks toward its right side. Example with
                            // stepX 24, scale 8, from x 0: x becomes 8, 16, 24 and width 16, 8, 0.
                            case 0:
                                if (rs.grid[i][j][0] < rs.stepX) {
                                    rs.grid[i][j][0] = (byte) (rs.grid[i][j][0] + rs.scale);
                                    if (rs.grid[i][j][0] > rs.stepX) {
                                        rs.grid[i][j][0] = rs.stepX;
                                    }
                                    rs.grid[i][j][2] = (byte) (rs.stepX - rs.grid[i][j][0]);
                                }
                                break;
                            // Mode 1 widens the cell from its left edge by scale until it spans
                            // stepX; from width 0 that takes stepX/scale steps.
                            case 1:
                                if (rs.grid[i][j][2] < rs.stepX) {
                                    rs.grid[i][j][2] = (byte) (rs.grid[i][j][2] + rs.scale);
                                    if (rs.grid[i][j][2] > rs.stepX) {
                                        rs.grid[i][j][2] = rs.stepX;
                                    }
                                }
                                break;
                            // Mode 2 moves the left edge back toward 0 and sets width to stepX
                            // minus x, so the cell grows leftward from its right side.
                            case 2:
                                if (rs.grid[i][j][0] > 0) {
                                    rs.grid[i][j][0] = (byte) (rs.grid[i][j][0] - rs.scale);
                                    if (rs.grid[i][j][0] < 0) {
                                        rs.grid[i][j][0] = 0;
                                    }
                                    rs.grid[i][j][2] = (byte) (rs.stepX - rs.grid[i][j][0]);
                                }
                                break;
                            // Mode 3 narrows the cell toward its left edge until its width is 0.
                            case 3:
                                if (rs.grid[i][j][2] > 0) {
                                    rs.grid[i][j][2] = (byte) (rs.grid[i][j][2] - rs.scale);
                                    if (rs.grid[i][j][2] < 0) {
                                        rs.grid[i][j][2] = 0;
                                    }
                                }
                                break;
                            // Modes 4 to 7 repeat modes 0 to 3 on the vertical axis with y, height
                            // and stepY: 4 shrinks toward the bottom, 5 grows down from the top, 6
                            // grows up from the bottom, 7 shrinks toward the top.
                            case 4:
                                if (rs.grid[i][j][1] < rs.stepY) {
                                    rs.grid[i][j][1] = (byte) (rs.grid[i][j][1] + rs.scale);
                                    if (rs.grid[i][j][1] > rs.stepY) {
                                        rs.grid[i][j][1] = rs.stepY;
                                    }
                                    rs.grid[i][j][3] = (byte) (rs.stepY - rs.grid[i][j][1]);
                                }
                                break;
                            case 5:
                                if (rs.grid[i][j][3] < rs.stepY) {
                                    rs.grid[i][j][3] = (byte) (rs.grid[i][j][3] + rs.scale);
                                    if (rs.grid[i][j][3] > rs.stepY) {
                                        rs.grid[i][j][3] = rs.stepY;
                                    }
                                }
                                break;
                            case 6:
                                if (rs.grid[i][j][1] > 0) {
                                    rs.grid[i][j][1] = (byte) (rs.grid[i][j][1] - rs.scale);
                                    if (rs.grid[i][j][1] < 0) {
                                        rs.grid[i][j][1] = 0;
                                    }
                                    rs.grid[i][j][3] = (byte) (rs.stepY - rs.grid[i][j][1]);
                                }
                                break;
                            case 7:
                                if (rs.grid[i][j][3] > 0) {
                                    rs.grid[i][j][3] = (byte) (rs.grid[i][j][3] - rs.scale);
                                    if (rs.grid[i][j][3] < 0) {
                                        rs.grid[i][j][3] = 0;
                                    }
                                }
                                break;
                            // Mode 8 grows the rectangle outward: each tick x and y drop by scale
                            // and width and height gain twice scale, all clamped to the slot.
                            // Example in a 24 by 24 slot, scale 1, from x=y=12 and size 0: after
                            // 12 ticks it sits at 0,0 and is 24 by 24.
                            case 8:
                                // The step is skipped once the cell already fills its slot.
                                if (!(rs.grid[i][j][0] <= 0 && rs.grid[i][j][1] <= 0 && rs.grid[i][j][2] >= rs.stepX && rs.grid[i][j][3] >= rs.stepY)) {
                                    rs.grid[i][j][0] = (byte) (rs.grid[i][j][0] - rs.scale);
                                    rs.grid[i][j][1] = (byte) (rs.grid[i][j][1] - rs.scale);
                                    rs.grid[i][j][2] = (byte) (rs.grid[i][j][2] + (rs.scale << 1));
                                    rs.grid[i][j][3] = (byte) (rs.grid[i][j][3] + (rs.scale << 1));
                                    if (rs.grid[i][j][0] < 0) {
                                        rs.grid[i][j][0] = 0;
                                    }
                                    if (rs.grid[i][j][1] < 0) {
                                        rs.grid[i][j][1] = 0;
                                    }
                                    if (rs.grid[i][j][2] > rs.stepX) {
                                        rs.grid[i][j][2] = rs.stepX;
                                    }
                                    if (rs.grid[i][j][3] > rs.stepY) {
                                        rs.grid[i][j][3] = rs.stepY;
                                    }
                                }
                                break;
                            // Mode 9 shrinks toward the slot centre: x and y rise to at most
                            // stepX/2 and stepY/2 while width and height fall by twice scale to 0.
                            // From a full 24-wide slot at scale 1 that takes 12 ticks.
                            case 9:
                                if (!((rs.grid[i][j][0] >= rs.stepX >> 1)
                                        && (rs.grid[i][j][1] >= rs.stepY >> 1)
                                        && rs.grid[i][j][2] <= 0 && rs.grid[i][j][3] <= 0)) {
                                    rs.grid[i][j][0] = (byte) (rs.grid[i][j][0] + rs.scale);
                                    rs.grid[i][j][1] = (byte) (rs.grid[i][j][1] + rs.scale);
                                    rs.grid[i][j][2] = (byte) (rs.grid[i][j][2] - (rs.scale << 1));
                                    rs.grid[i][j][3] = (byte) (rs.grid[i][j][3] - (rs.scale << 1));
                                    if (rs.grid[i][j][0] > rs.stepX >> 1) {
                                        rs.grid[i][j][0] = (byte) (rs.stepX >> 1);
                                    }
                                    if (rs.grid[i][j][1] > rs.stepY >> 1) {
                                        rs.grid[i][j][1] = (byte) (rs.stepY >> 1);
                                    }
                                    if (rs.grid[i][j][2] < 0) {
                                        rs.grid[i][j][2] = 0;
                                    }
                                    if (rs.grid[i][j][3] < 0) {
                                        rs.grid[i][j][3] = 0;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // One tick per update while active; a cell starts on the first update where this
            // counter has reached its delay.
            rs.tick++;
        }
        // The game-state phase runs on every non-failed frame, scripted or not; the save manager
        // advances only when no map change is in progress.
        GameState.runPhase();
        if (!GameState.changingMap) {
            GameMain.saves.advance();
        }
    }

    /**
     * Records a key press. Presses are dropped while failed, during a map change or while a save
     * is loading, and warmup is reset so the next update handles the key at once.
     */
    public final void handleInput(int keyCode) {
        if (failed || GameState.changingMap || GameMain.saves.loading) {
            return;
        }

        KeyState.press(KeyState.passThrough(keyCode));

        SceneController sc;
        // A press during a running scripted sequence in phase 0 moves it to phase 1; handleRelease
        // sets it back to 0.
        if (EventData.input.running && (sc = EventData.input).phase == 0) {
            sc.phase = 1;
        }

        warmup = 0;
    }

    /**
     * Handles a key release, dropped under the same conditions as presses. Outside a scripted
     * sequence the map receives the key action under the same conditions update uses for movement,
     * and the back target always gets tickKey.
     */
    public static void handleRelease(int keyCode) {
        if (failed || GameState.changingMap || GameMain.saves.loading) {
            return;
        }

        SceneController sc;

        if (EventData.input.running) {
            (sc = EventData.input).phase = 0;
        } else {
            if (scene.showsMap() && !scene.hasBackLinks() && !scene.findBackTarget().canHandle(KeyState.pollEvent())) {
                GameState.onKeyAction(KeyState.passThrough(keyCode));
            }
            scene.findBackTarget().tickKey(KeyState.passThrough(keyCode));
        }

        // KeyState's release comes after the scripted sequence or the scene has seen the key.
        KeyState.release(KeyState.passThrough(keyCode));
    }

   

   
    /**
     * True only on the battle screen, where showScreen(-1) sets currentScreen to -1.
     */
    public static boolean isNoLevel() {
        if (currentScreen == -1) {
            return true;
        }
        return false;
    }

    /**
     * Switches screens. -1 sets up the battle screen, loading the troop at MapView.troopIndex and
     * its enemies on first use; any other index must be valid in GameMain.screens, otherwise
     * failed is set and the method returns before painting. remember queues the screen in
     * EventData. Both paths clear front links and pressed keys, and the new scene is painted once.
     */
    public static void showScreen(int screen, boolean remember) {
        // Pending events and unused images are dropped before the new scene is built; busy tells a
        // running update that a switch happened in this frame.
        EventData.clearComEvents();
        ImageCache.releaseUnused();
        busy = true;
        // The battle branch reads scene.showsMap(), so a scene must already be set.
        if (screen == -1) {
            if (scene.showsMap()) {
                GameState.resetPlayer(); // the map screen is left for a battle: back there, the player stands where it began
            }
            // The current screen is kept so leaveBattle can return to it.
            savedScreen = currentScreen;
            currentScreen = screen;
            scene = GameMain.screens.battleScreen;
            FightDataLoader br = GameMain.fightData;
            int pageId = MapView.troopIndex;
            FightDataLoader br2 = br;
            // An out-of-range troop index skips all troop and enemy loading, but the battle screen
            // is still set up.
            if (pageId >= 0 && pageId < br2.stages.length) {
                short[] sfxList = null;
                // Read on first use only: the troop record comes from /fight.dat after skipping
                // troopOffsets[pageId] bytes and is cached in stages[pageId]. A read failure is
                // printed and the method continues.
                if (br2.stages[pageId] == null) {
                    try {
                        InputStream is = br2.getClass().getResourceAsStream("/fight.dat");
                        DataInputStream dis;
                        (dis = new DataInputStream(is)).skipBytes(GameMain.troopOffsets[pageId]);
                        br2.stages[pageId] = new TroopManager();
                        br2.stages[pageId].load(dis);
                        dis.close();
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Each id in the troop's ids list is an enemy index; ids outside enemies, or
                // already loaded, are skipped.
                sfxList = br2.stages[pageId].ids;
                for (int i = 0; i < sfxList.length; i++) {
                    GameData ob = GameMain.saveManager;
                    short id = sfxList[i];
                    GameData ob2 = ob;
                    if (id >= 0 && id < ob2.enemies.length && ob2.enemies[id] == null) {
                        try {
                            // Like the troop, an enemy record is read from /data.dat at
                            // characterOffsets[id] and cached in enemies[id].
                            InputStream isd = ob2.getClass().getResourceAsStream("/data.dat");
                            DataInputStream dis;
                            (dis = new DataInputStream(isd)).skipBytes(GameMain.characterOffsets[id]);
                            ob2.enemies[id] = new CharacterDef();
                            ob2.enemies[id].load(dis);
                            dis.close();
                            isd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // After loading, the map view is rebuilt, the quick slots are refreshed, and the map
            // view's level index is taken from them.
            MapView.rebuild();
            EventData.quickSlots.refresh();
            MapView.setLevelIndex(EventData.quickSlots.index);
            scene.clearFrontLinks();
            KeyState.clearPressed();
        } else {
            // An index GameMain.screens rejects sets failed, which freezes update and input and
            // makes render show the error frame.
            if (!GameMain.screens.isValidIndex(screen)) {
                failed = true;
                return;
            }
            // The set is reloaded before it becomes scene; a null set also sets failed.
            GameMain.screens.reloadOne(screen);
            currentScreen = screen;
            if ((scene = GameMain.screens.getSet(currentScreen)) == null) {
                failed = true;
                return;
            }
            scene.refreshCache();
            if (remember) {
                EventData.enqueue(currentScreen);
            }
            // The screen's event group is refreshed, and its started flag decides how the level
            // starts.
            EventData.getGroup(currentScreen).refresh();
            GameState.startLevel(EventData.getGroup(currentScreen).started);
            scene.clearFrontLinks();
            KeyState.clearPressed();
        }
        // The new scene is painted once into GameMain.graphics with DrawUtil.enabled off for this
        // paint and back on afterwards.
        DrawUtil.enabled = false;
        render(GameMain.graphics);
        DrawUtil.enabled = true;
    }

    /**
     * Returns from the battle screen to savedScreen, restarting its level from its event group's
     * started flag and updating every map layer. busy is set even when no battle was entered, and
     * savedScreen keeps its value afterwards.
     */
    public static void leaveBattle() {
        busy = true;
        if (savedScreen != -1) {
            EventData.clearComEvents();
            ImageCache.releaseUnused();
            scene.clearFrontLinks();
            currentScreen = savedScreen;
            // The set is taken as is from GameMain.screens, without the reload and refreshCache
            // that showScreen does.
            scene = GameMain.screens.getSet(currentScreen);
            GameState.startLevel(EventData.getGroup(currentScreen).started);
            MapView.layerSet.updateAll(true, false);
            FightDataLoader br = GameMain.fightData;
            int pageId = MapView.troopIndex;
            FightDataLoader br2 = br;
            // Only when the configured model is "n7610" are the troop just fought and each of its
            // enemies dropped from the caches, so the next battle reads them from the resource
            // files again.
            if (GameMain.config.model.equals("n7610") && pageId >= 0 && pageId < br2.stages.length) {
                int i = 0;
                while (i < br2.stages[pageId].ids.length) {
                    GameData ob = GameMain.saveManager;
                    short id = br2.stages[pageId].ids[i];
                    GameData ob2 = ob;
                    if (id >= 0 && id < ob2.enemies.length) {
                        ob2.enemies[id] = null;
                    }
                    i++;
                }
                br2.stages[pageId] = null;
            }
            KeyState.clearPressed();
        }
    }

    /**
     * Adds a front link for actionCode to the scene, then reloads screens through reloadChecked.
     */
    public static void dispatchAction(int actionCode) {
        scene.addFrontLink(actionCode);
        GameMain.screens.reloadChecked();
    }

    /**
     * Pops the scene's last front link, with the same reload as dispatchAction.
     */
    public static void finishScene() {
        scene.popFrontLink();
        GameMain.screens.reloadChecked();
    }

    /**
     * Clears all of the scene's front links, with the same reload as dispatchAction.
     */
    public static void refreshScene() {
        scene.clearFrontLinks();
        GameMain.screens.reloadChecked();
    }

    /**
     * Adds a back link to pageIndex: pressed keys are cleared, busy marks the switch for update,
     * active screens are reloaded, and with manualSync the back target found afterwards is reset.
     */
    public static void enterStage(int pageIndex, boolean manualSync) {
        KeyState.clearPressed();
        busy = true;
        scene.addBackLink(pageIndex);
        GameMain.screens.reloadActive();
        if (manualSync) {
            scene.findBackTarget().reset();
        }
    }

    /**
     * Clears all back links, then reloads and optionally resets as enterStage does.
     */
    public static void endStage(boolean manualSync) {
        KeyState.clearPressed();
        busy = true;
        scene.clearBackLinks();
        GameMain.screens.reloadActive();
        if (manualSync) {
            scene.findBackTarget().reset();
        }
    }

    /**
     * Clears the front links instead of the back links, with the same reload and optional reset.
     */
    public static void beginStage(boolean manualSync) {
        KeyState.clearPressed();
        busy = true;
        scene.clearFrontLinks();
        GameMain.screens.reloadActive();
        if (manualSync) {
            scene.findBackTarget().reset();
        }
    }

    /**
     * Sets the last back link to pageIndex through setLastBackLink, with the same steps as
     * enterStage around it.
     */
    public static void advanceStage(int pageIndex, boolean manualSync) {
        KeyState.clearPressed();
        busy = true;
        scene.setLastBackLink(pageIndex);
        GameMain.screens.reloadActive();
        if (manualSync) {
            scene.findBackTarget().reset();
        }
    }

    /**
     * Starts a transition. Patterns form eight groups of four: 0-3 sweep columns from the left,
     * 4-7 from the right, 8-11 rows from the top, 12-15 from the bottom, 16-19 columns from both
     * edges inward, 20-23 from the middle outward, 24-27 rows from both edges inward, 28-31 from
     * the middle outward. Variant 0 moves one line after another at scale 8 or 4, variant 1 all
     * cells together at scale 1, variant 2 in a one-tick wave at scale 2, variant 3 around each
     * cell's centre.
     */
    public static void setupTransition(boolean outgoing, int effectId) {
        int i;
        int j;
        int k;
        byte offset = 0;
        i = 0;
        RenderState rs2 = transition;
        rs2.active = true;
        // outgoing selects the shrinking motions 0, 3, 4, 7 and 9 that uncover the screen;
        // otherwise the growing motions 1, 2, 5, 6 and 8 cover it.
        rs2.outgoing = outgoing;
        switch (effectId) {
            case 0:
            case 1:
            case 2:
            case 3:
                // For effects 0-3 nextRandom()%8 picks the group and effectId the variant.
                // Example: a random value of 13 gives 13%8 = 5, shifted to 20, plus effectId 2
                // makes pattern 22, a middle-outward column wave.
                rs2.pattern = (byte) (((GameUtil.nextRandom() % 8) << 2) + effectId);
                break;
            default:
                // Other ids choose the pattern directly: effectId 4 gives pattern 0 and effectId
                // 35 gives 31; a result outside 0-31 leaves the grid as it was, with active
                // already set.
                rs2.pattern = (byte) (effectId - 4);
                break;
        }
        // The tick restarts so every start delay counts from this call.
        rs2.tick = (byte) 0;
        switch (rs2.pattern) {
            // Column sweep: every cell in column j waits j*(stepX/scale) ticks. With stepX 24 and
            // scale 8 the delays are 0, 3, 6 and so on, 3 being the number of scale-8 steps that
            // span one column.
            case 0:
                offset = (byte) 0;
                rs2.scale = (byte) 8;
                j = 0;
                while (j < rs2.grid[0].length) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][j][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][j][5] = offset;
                        rs2.fillFlags(rs2.grid[i][j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                    j++;
                }
                return;
            // All columns share delay 0 and move one pixel per tick, so the whole screen changes
            // together.
            case 1:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < rs2.grid[0].length) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][k][5] = 0;
                        rs2.fillFlags(rs2.grid[i][k]);
                    }
                    k++;
                }
                return;
            // Columns start one tick apart and move two pixels per tick, a wave across the screen.
            case 2:
                rs2.scale = (byte) 2;
                k = 0;
                while (k < rs2.grid[0].length) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            // Every cell grows from or shrinks toward its centre, columns starting one tick apart
            // from the left.
            case 3:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < rs2.grid[0].length) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            // Cases 4 to 7 mirror 0 to 3, taking columns from the right edge and using the
            // right-anchored motions 2 and 3.
            case 4:
                offset = (byte) 0;
                rs2.scale = (byte) 8;
                j = rs2.grid[0].length - 1;
                while (j >= 0) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][j][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][j][5] = offset;
                        rs2.fillFlags(rs2.grid[i][j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                    j--;
                }
                return;
            case 5:
                rs2.scale = (byte) 1;
                k = rs2.grid[0].length - 1;
                while (k >= 0) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][k][5] = 0;
                        rs2.fillFlags(rs2.grid[i][k]);
                    }
                    k--;
                }
                return;
            case 6:
                rs2.scale = (byte) 2;
                k = rs2.grid[0].length - 1;
                while (k >= 0) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            case 7:
                rs2.scale = (byte) 1;
                k = rs2.grid[0].length - 1;
                while (k >= 0) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            // Cases 8 to 11 apply the same four variants to rows from the top, using the vertical
            // motions 4 and 5.
            case 8:
                offset = (byte) 0;
                rs2.scale = (byte) 8;
                for (k = 0; k < rs2.grid.length; k++) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                }
                return;
            case 9:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < rs2.grid.length) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[k][j][5] = 0;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    k++;
                }
                return;
            case 10:
                rs2.scale = (byte) 2;
                k = 0;
                while (k < rs2.grid.length) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            case 11:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < rs2.grid.length) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            // Cases 12 to 15 take rows from the bottom, using motions 6 and 7.
            case 12:
                offset = (byte) 0;
                rs2.scale = (byte) 8;
                k = rs2.grid.length - 1;
                while (k >= 0) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                    k--;
                }
                return;
            case 13:
                rs2.scale = (byte) 1;
                k = rs2.grid.length - 1;
                while (k >= 0) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[k][j][5] = 0;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    k--;
                }
                return;
            case 14:
                rs2.scale = (byte) 2;
                k = rs2.grid.length - 1;
                while (k >= 0) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            case 15:
                rs2.scale = (byte) 1;
                k = rs2.grid.length - 1;
                while (k >= 0) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            // Cases 16 to 19 pair column j with its mirror length-1-j, so both screen edges move
            // toward the centre; the left half uses the left-anchored motions and the right half
            // the right-anchored ones. Only length/2 pairs are visited, and initGrid's even column
            // count makes them cover every column.
            case 16:
                offset = (byte) 0;
                rs2.scale = (byte) 4;
                j = 0;
                while (j < (rs2.grid[0].length >> 1)) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][j][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][j][5] = offset;
                        rs2.fillFlags(rs2.grid[i][j]);
                        // Mirror column: with 8 columns, j 0 pairs with 7 and j 3 with 4.
                        rs2.grid[i][(rs2.grid[0].length - 1) - j][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][(rs2.grid[0].length - 1) - j][5] = offset;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                    j++;
                }
                return;
            case 17:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < (rs2.grid[0].length >> 1)) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][k][5] = 0;
                        rs2.fillFlags(rs2.grid[i][k]);
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][5] = 0;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - k]);
                    }
                    k++;
                }
                return;
            case 18:
                rs2.scale = (byte) 2;
                k = 0;
                while (k < (rs2.grid[0].length >> 1)) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - k]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            case 19:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < (rs2.grid[0].length >> 1)) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - k]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            // Cases 20 to 23 start the pairs at the two middle columns and work outward, with each
            // half's motions swapped relative to 16 to 19.
            case 20:
                offset = (byte) 0;
                rs2.scale = (byte) 4;
                for (j = (rs2.grid[0].length / 2) - 1; j >= 0; j--) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][j][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][j][5] = offset;
                        rs2.fillFlags(rs2.grid[i][j]);
                        rs2.grid[i][(rs2.grid[0].length - 1) - j][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][(rs2.grid[0].length - 1) - j][5] = offset;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                }
                return;
            case 21:
                rs2.scale = (byte) 1;
                k = (rs2.grid[0].length / 2) - 1;
                while (k >= 0) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][k][5] = 0;
                        rs2.fillFlags(rs2.grid[i][k]);
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][5] = 0;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - k]);
                    }
                    k--;
                }
                return;
            case 22:
                rs2.scale = (byte) 2;
                k = (rs2.grid[0].length / 2) - 1;
                while (k >= 0) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 3 : (byte) 2;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][4] = outgoing ? (byte) 0 : (byte) 1;
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - k]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            case 23:
                rs2.scale = (byte) 1;
                k = (rs2.grid[0].length / 2) - 1;
                while (k >= 0) {
                    for (i = 0; i < rs2.grid.length; i++) {
                        rs2.grid[i][k][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[i][k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][k]);
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[i][(rs2.grid[0].length - 1) - k][5] = offset;
                        rs2.fillFlags(rs2.grid[i][(rs2.grid[0].length - 1) - k]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            // Cases 24 to 27 pair row k with row length-1-k, moving from the top and bottom edges
            // toward the middle.
            case 24:
                offset = (byte) 0;
                rs2.scale = (byte) 4;
                k = 0;
                while (k < (rs2.grid.length >> 1)) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                    k++;
                }
                return;
            case 25:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < (rs2.grid.length >> 1)) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[k][j][5] = 0;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = 0;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    k++;
                }
                return;
            case 26:
                rs2.scale = (byte) 2;
                k = 0;
                while (k < (rs2.grid.length >> 1)) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            case 27:
                rs2.scale = (byte) 1;
                k = 0;
                while (k < (rs2.grid.length >> 1)) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k++;
                }
                return;
            // Cases 28 to 31 pair rows from the middle outward, with the motions swapped relative
            // to 24 to 27.
            case 28:
                offset = (byte) 0;
                rs2.scale = (byte) 4;
                for (k = (rs2.grid.length / 2) - 1; k >= 0; k--) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    offset = (byte) (offset + (rs2.stepX / rs2.scale));
                }
                return;
            case 29:
                rs2.scale = (byte) 1;
                k = (rs2.grid.length / 2) - 1;
                while (k >= 0) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[k][j][5] = 0;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = 0;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    k--;
                }
                return;
            case 30:
                rs2.scale = (byte) 2;
                k = (rs2.grid.length / 2) - 1;
                while (k >= 0) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 7 : (byte) 6;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 4 : (byte) 5;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            case 31:
                rs2.scale = (byte) 1;
                k = (rs2.grid.length / 2) - 1;
                while (k >= 0) {
                    for (j = 0; j < rs2.grid[k].length; j++) {
                        rs2.grid[k][j][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[k][j]);
                        rs2.grid[(rs2.grid.length - 1) - k][j][4] = outgoing ? (byte) 9 : (byte) 8;
                        rs2.grid[(rs2.grid.length - 1) - k][j][5] = offset;
                        rs2.fillFlags(rs2.grid[(rs2.grid.length - 1) - k][j]);
                    }
                    offset = (byte) (offset + 1);
                    k--;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reports whether every cell has reached its end: when outgoing, no cell has both width and
     * height above 0; otherwise every cell fills its full slot. A finished outgoing transition
     * also turns the overlay off, while a finished incoming one stays active, so render keeps
     * drawing the full black cover until an outgoing transition clears it.
     */
    public static boolean isTransitionDone() {
        RenderState rs2 = transition;
        // Scans grid[0].length columns in every row, which relies on the rectangular grid initGrid
        // allocates.
        for (int j = 0; j < rs2.grid[0].length; j++) {
            for (int i = 0; i < rs2.grid.length; i++) {
                boolean success = rs2.outgoing ? (rs2.grid[i][j][2] <= 0 || rs2.grid[i][j][3] <= 0) : (rs2.grid[i][j][2] >= rs2.stepX && rs2.grid[i][j][3] >= rs2.stepY);
                if (!success) {
                    return false;
                }
            }
        }
        if (rs2.outgoing) {
            rs2.active = false;
        }
        return true;
    }

    /**
     * Allocates the overlay grid, raising each row and column count to the next even number so
     * mirrored patterns pair every line. Cell size uses the counts as given: a 176-pixel width
     * with cols 7 gives 8 columns of stepX 176/7 = 25, reaching 200 pixels. A rows or cols of 0
     * throws ArithmeticException at the division.
     */
    public static void initGrid(int rows, int cols) {
        RenderState rs = transition;
        int w = GameMain.screenWidth;
        int h = GameMain.screenHeight;
        int cols2=cols;
		int rows2=rows;
		RenderState rs2=rs;
        // 行数和列数补齐为偶数
        rs2.grid = new byte[rows2 % 2 == 1 ? (rows2 + 1) : rows2][cols2 % 2 == 1 ? (cols2 + 1) : cols2][6];
        int stepX = w / cols2;
        int stepY = h / rows2;
        // Stored as bytes, so cell sizes up to 127 pixels keep their value.
        rs2.stepX = (byte) stepX;
        rs2.stepY = (byte) stepY;
    }

    /**
     * Plays a sound whose resource name is a prefix plus the id, only while volume is above 0 and
     * only if the sound table lists the id for that type. Type 0 uses the "bmg" prefix and isBgm,
     * type 2 the "me" prefix and isMe, and other types play nothing. Example: type 0, id 5 asks
     * musicPlayer for "bmg5" with the given loop count and current volume.
     */
    public static void playSound(int mediaType, int mediaId, int loopCount) {
        if (volume > 0) {
            switch (mediaType) {
                case 0:
                case 2:
                    {
                    	EventManager es = GameMain.soundTable;
                    	switch (mediaType) {
                    		case 0:
                    			if (es.isBgm(mediaId)) {
                    				musicPlayer.play(new StringBuffer("bmg").append(mediaId).toString(), loopCount, volume);
                    			}
                    			break;
                    		case 1:
                    			if (es.isBgs(mediaId)) {
                    				musicPlayer.play(new StringBuffer("bsg").append(mediaId).toString(), loopCount, volume);
                    			}
                    			break;
                    		case 2:
                    			if (es.isMe(mediaId)) {
                    				musicPlayer.play(new StringBuffer("me").append(mediaId).toString(), loopCount, volume);
                    			}
                    			break;
                    		case 3:
                    			if (es.isSe(mediaId)) {
                    				musicPlayer.play(new StringBuffer("se").append(mediaId).toString(), loopCount, volume);
                    			}
                    			break;
                    		default:
                    			break;
                    	}
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Releases the shared player for types 0 and 2, the ones playSound sends through it; other
     * types are ignored.
     */
    public static void stopSound(int effectType) {
        switch (effectType) {
            case 0:
            case 2:
                musicPlayer.release();
                break;
            default:
                break;
        }
    }

    /**
     * Resumes the shared player for types 0 and 2 only.
     */
    public static void resumeSound(int effectType) {
        switch (effectType) {
            case 0:
            case 2:
                musicPlayer.resume();
                break;
            default:
                break;
        }
    }

    /**
     * Stops the shared player whatever it is playing; resumeSound() resumes it.
     */
    public static void pauseSound() {
        musicPlayer.stop();
    }

    public static void resumeSound() {
        musicPlayer.resume();
    }

    /**
     * Stores the level for playSound's check and passes it on to the player; a level of 0 or less
     * keeps later playSound calls from starting anything.
     */
    public static void setVolume(int level) {
        volume = level;
        musicPlayer.setVolume(level);
    }

    public static int getVolume() {
        return volume;
    }
}
