import static org.junit.Assert.*;

import java.io.*;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Saving: a slot's record store, the saveInfo list and the pay info, through SaveManager and GameMain.
public class SaveTest {
    private static final int SLOT = 7;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);
    private SaveManager gameSaves; private UsageRecord gamePayInfo;

    // a new game on the shipped map 0, saved in a save list of its own
    @Before
    public void setUp() throws Exception {
        Phone.start();
        Phone.newGame();
        gamePayInfo = GameMain.payInfo;
        gameSaves = GameMain.partyManager;
        GameMain.partyManager = new SaveManager();
    }

    @After
    public void tearDown() throws Exception {
        GameMain.saveManager.getBoard().roundCount = 0; GameMain.saveManager.getBoard().flagEnabled = false;
        GameMain.partyManager = gameSaves; GameMain.payInfo = gamePayInfo;
        for (String name : new String[] {"_" + SLOT, "_saveInfo", "_payInfo"}) {
            try { RecordStore.deleteRecordStore(GameMain.gameTitle + name); } catch (Exception notWrittenByThisTest) { }
        }
    }

    // the frames the game runs until the map switch (GameState.runPhase) and the loading are done
    private static void runFrames() {
        for (int frame = 0; frame < 50 && (GameState.active || GameMain.partyManager.loading); frame++) GameMain.resetRender();
        assertFalse(GameState.active || GameMain.partyManager.loading);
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
        Actor3 player = GameState.world.getObject(GameState.player.flag);
        BoardState party = GameMain.saveManager.getBoard();
        player.setTileY(1);
        IterHelper.setLevelValue(1, true);
        FlagStore.setValue(0, 42); FlagStore.setValue(1, SLOT);
        party.roundCount = 12; party.flagEnabled = true;
        Display.setLevelValue(0, 2, 1, true); Display.refreshCell(0, 1, 0, 5, 2); // map events changed
        byte[] log = eventLog();
        GameMain.partyManager.save(FlagStore.getValue(1)); // as script op 94

        player.setTileY(3);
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
