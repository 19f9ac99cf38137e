import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.Map;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

// Saving: a slot's record store, the saveInfo list and the pay info, through SaveManager and GameMain.
public class SaveTest {
    private static final int SLOT = 7;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);
    private MainCanvas canvas;
    private Field maps;
    // the game's own, put back in @After
    private Level[] gameMaps; private ElementList[] gameEvents; private int[] gameEventOffsets;
    private Level gameWorld; private SpawnData gameSpawn; private DataInputStream gameFlags;
    private SaveManager gameSaves; private UsageRecord gamePayInfo;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        // the test runs the frames itself: the game's frame loop waits until @After
        Field field = GameMidlet.class.getDeclaredField("canvas"); field.setAccessible(true);
        canvas = (MainCanvas) field.get(MIDletBridge.getCurrentMIDlet());
        canvas.stop();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : t.getValue()) if (f.toString().startsWith("MainCanvas.run(")) t.getKey().join(5000);
        }
        gameWorld = GameState.world; gameSpawn = EventData.spriteSet; gamePayInfo = GameMain.payInfo;
        gameSaves = GameMain.partyManager;
        GameMain.partyManager = new SaveManager();
        IterHelper.write(out);
        FlagStore.write(out);
        gameFlags = input();
        // as event.dat starts: three switches, two variables; later the player's spawn on map 0 at (0, 0)
        out.write(new byte[] {0, 3, 0, 0, 0, 0, 2}); // S 3, 3×Z; S 2, then 2×I
        out.write(new byte[8 + 6 + 3 + 6 + 3]); // ...; x, y, z; id, loops; Command (no route); Triple
        DataInputStream in = input();
        IterHelper.read(in, true);
        FlagStore.read(in, true);
        EventData.spriteSet = new SpawnData();
        EventData.spriteSet.readFromStream(in);
        // the shipped data has no map: map 0 "Village", a map.dat record of 1×1 cells for Level.load
        out.writeShort(0); out.writeUTF("Village");
        out.write(new byte[] {0, 1, 0, 1, 0, 0, 0, 0, 0, -128, -128});
        out.write(new byte[9 * 9 + 4 + 4 + 2]); // cells, searchReach, drawReach, no images
        Level village = new Level(); village.load(input());
        maps = GameData2.class.getDeclaredField("maps"); maps.setAccessible(true);
        gameMaps = (Level[]) maps.get(GameMain.mapScene); gameEvents = EventData.levels; gameEventOffsets = GameMain.spriteTable;
        maps.set(GameMain.mapScene, new Level[] {village});
        // its event block: event.dat starts with S 0 (no switches), read at 0 an empty ElementList
        EventData.levels = new ElementList[1];
        GameMain.spriteTable = new int[] {0};
    }

    @After
    public void tearDown() throws Exception {
        IterHelper.read(gameFlags, true); FlagStore.read(gameFlags, true); Display.refresh();
        GameMain.saveManager.getBoard().roundCount = 0; GameMain.saveManager.getBoard().flagEnabled = false;
        maps.set(GameMain.mapScene, gameMaps); EventData.levels = gameEvents; GameMain.spriteTable = gameEventOffsets;
        GameState.active = false;
        GameState.world = gameWorld; GameState.player = EventData.spriteSet = gameSpawn;
        GameMain.partyManager = gameSaves; GameMain.payInfo = gamePayInfo;
        for (String name : new String[] {"_" + SLOT, "_saveInfo", "_payInfo"}) {
            try { RecordStore.deleteRecordStore(GameMain.gameTitle + name); } catch (Exception notWrittenByThisTest) { }
        }
        canvas.start();
    }

    private DataInputStream input() {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf.toByteArray()));
        buf.reset();
        return in;
    }

    // the frames the game runs until the map switch (GameState.runPhase) and the loading are done
    private static void runFrames() {
        for (int frame = 0; frame < 50 && (GameState.active || GameMain.partyManager.loading); frame++) GameMain.resetRender();
        assertFalse(GameState.active || GameMain.partyManager.loading);
    }

    // the player enters map 0, as a new game does
    private static Actor3 enterMap() {
        GameState.startLevel(true);
        runFrames();
        return GameState.world.getObject(GameState.player.flag);
    }

    private static byte[] eventLog() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Display.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    // the saveInfo list as the game restarts: a new SaveManager reads it in runStep(14)
    private static Catalog restartAndFind(int slot) {
        GameMain.partyManager = new SaveManager();
        new GameMain(GameMain.gameCanvasKeys).runStep(14);
        return GameMain.partyManager.findRecord(slot);
    }

    @Test
    public void loadingASlotBringsBackTheSavedGame() throws Exception {
        Actor3 player = enterMap();
        BoardState party = GameMain.saveManager.getBoard();
        player.setTileY(1);
        IterHelper.setLevelValue(1, true);
        FlagStore.setValue(0, 42); FlagStore.setValue(1, SLOT);
        party.roundCount = 12; party.flagEnabled = true;
        Display.setLevelValue(0, 2, 1, true); Display.refreshCell(0, 1, 0, 5, 2); // map events changed
        byte[] log = eventLog();
        GameMain.partyManager.save(FlagStore.getValue(1)); // as script op 94

        player.setTileY(0);
        IterHelper.setLevelValue(1, false);
        FlagStore.setValue(0, 0);
        party.roundCount = 0; party.flagEnabled = false;
        Display.refresh();
        GameMain.partyManager.load(FlagStore.getValue(1)); // as script op 95
        runFrames();

        assertTrue(IterHelper.getState(1));
        assertEquals(42, FlagStore.getValue(0));
        assertTrue(party.flagEnabled);
        assertEquals(12, party.roundCount);
        assertArrayEquals(log, eventLog());
        assertEquals(1, GameState.world.getObject(GameState.player.flag).getTileY());
    }

    // a saveInfo list with slot 3 (and one party member's stats), as an earlier save wrote it
    private void writeSaveInfoWithSlot3() throws IOException {
        out.write(new byte[] {0, 1, 0, 3});
        out.writeUTF(GameMain.gameTitle + "_3");
        out.writeUTF("Castle");
        out.writeShort(2025);
        out.write(new byte[] {12, 31, 23, 59, 58, 1, 0, 2, 2}); // month .. second; 1 member: S 2, B 2×I
        out.writeInt(120); out.writeInt(45);
        SaveManager.writeStore(buf.toByteArray(), GameMain.gameTitle + "_saveInfo");
    }

    @Test
    public void aSaveAddsItsSlotToTheSaveInfoListKeepingTheOthers() throws Exception {
        writeSaveInfoWithSlot3();
        assertEquals("Castle", restartAndFind(3).description);
        enterMap();
        GameMain.partyManager.save(SLOT);

        Catalog earlier = restartAndFind(3);
        assertEquals(58, earlier.flags);
        assertEquals(2, earlier.entries[0].count);
        assertArrayEquals(new int[] {120, 45}, earlier.entries[0].values);
        Catalog saved = GameMain.partyManager.findRecord(SLOT);
        assertEquals(GameMain.gameTitle + "_" + SLOT, saved.title);
        assertEquals("Village", saved.description); // the name of the map saved on
    }

    @Test
    public void aListedSlotWhoseStoreIsGoneLoadsNothing() throws Exception {
        writeSaveInfoWithSlot3();
        restartAndFind(3);
        IterHelper.setLevelValue(2, true);
        GameMain.partyManager.load(3);
        assertFalse(GameMain.partyManager.loading);
        GameMain.resetRender();
        assertTrue(IterHelper.getState(2));
    }

    @Test
    public void payInfoIsReadBackAsTheGameStartReadsIt() {
        UsageRecord paid = new UsageRecord();
        paid.paid = true;
        paid.setAccountName("13800000000");
        paid.addName("Sword");
        paid.increment(2); paid.increment(2); // item 2 bought twice
        paid.save();

        GameMain.payInfo = new UsageRecord();
        GameMain.loadPayInfo();
        UsageRecord back = GameMain.payInfo;
        assertTrue(back.paid);
        assertEquals("13800000000", back.accountName);
        assertEquals(2, back.getCount(2));
    }
}
