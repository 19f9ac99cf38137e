import static org.junit.Assert.*;

import java.io.*;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Saving: a slot's record store, the saveInfo list and the pay info, through SaveManager and GameMain.
public class SaveTest {
    /**
     * SLOT is only saved directly. Load 1 is menu line SAVE_1 + 2 = 7.
     */
    private static final int SLOT = 7, SAVE_1 = 5; // the party menu's Save 1 line; Load 1 is two below

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);
    private SaveManager gameSaves; private UsageRecord gamePayInfo;

    // a new game on the shipped map 0, saved in a save list of its own
    @Before
    public void setUp() throws Exception {
        Phone.start();
        Phone.newGame();
        gamePayInfo = GameMain.payInfo;
        gameSaves = GameMain.saves;
        // Each test gets a save list of its own; tearDown puts the game's list and pay info back.
        GameMain.saves = new SaveManager();
    }

    @After
    public void tearDown() throws Exception {
        GameMain.saveManager.getBoard().roundCount = 0; GameMain.saveManager.getBoard().flagEnabled = false;
        GameMain.saves = gameSaves; GameMain.payInfo = gamePayInfo;
        // Deletes every store these tests can write; the exception for one never written is
        // ignored.
        for (String name : new String[] {"_" + SLOT, "_1", "_3", "_saveInfo", "_payInfo"}) {
            try { RecordStore.deleteRecordStore(GameMain.gameTitle + name); } catch (Exception notWrittenByThisTest) { }
        }
    }

    // the frames the game runs until the map switch (GameState.runPhase) and the loading are done
    private static void runFrames() {
        // At most 50 frames; the assertion fails if the map change or the loading has not ended.
        for (int frame = 0; frame < 50 && (GameState.changingMap || GameMain.saves.loading); frame++) GameMain.update();
        assertFalse(GameState.changingMap || GameMain.saves.loading);
    }

    // the saveInfo list as the game restarts: a new SaveManager reads it in runStep(14)
    private static Catalog restartAndFind(int slot) {
        GameMain.saves = new SaveManager();
        new GameMain(GameMain.gameCanvasKeys).runStep(14);
        return GameMain.saves.findRecord(slot);
    }

    // the party menu's line at index, chosen with fire; the menu is closed after a save
    private static void menuLine(int index, boolean close) {
        Phone.key(14);
        for (int i = 0; i < index; i++) Phone.key(10);
        Phone.key(16);
        if (close) Phone.key(14);
        runFrames();
    }

    @Test
    public void saveInTheMenuThenLoadBringsBackThePlaceTheMoneyAndTheSwitches() throws Exception {
        // Two tiles right, to column 7, where slot 1 is saved.
        Phone.walk(13, 2);
        menuLine(SAVE_1, true);
        assertEquals("Village", GameMain.saves.findRecord(1).description); // the list shows the slot used
        // Place, money and switch 0 are changed after the save, so the load must bring each back.
        Phone.walk(13, 3);
        GameMain.saveManager.getBoard().money = 7;
        IterHelper.setLevelValue(0, true);

        menuLine(SAVE_1 + 2, false); // Load 1
        Phone.frames(10);
        assertEquals("0:5,7", Phone.player());
        assertEquals(100, GameMain.saveManager.getBoard().money);
        assertFalse(IterHelper.getState(0));
        assertFalse(GameCanvas.scene.hasBackLinks()); // the menu closed, talking open again (switch 1 off)
        assertFalse(IterHelper.getState(1));

        // the title's Load, as after a new start: an empty slot does nothing, a used one shows the map
        GameCanvas.showScreen(0, true);
        Phone.frames(40);
        // Down, fire opens Load; down, fire picks slot 2, which is empty, so the screen stays on
        // the title.
        Phone.key(10);
        Phone.key(16);
        Phone.key(10);
        Phone.key(16); // slot 2: empty
        assertEquals(0, GameCanvas.currentScreen);
        // Up, fire picks slot 1.
        Phone.key(12);
        Phone.key(16);
        runFrames();
        Phone.frames(10);
        assertEquals(1, GameCanvas.currentScreen);
        assertEquals("0:5,7", Phone.player());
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
        // Saving slot 7 writes the list again, and slot 3's entry must survive with its date and
        // stats.
        GameMain.saves.save(SLOT);

        Catalog earlier = restartAndFind(3);
        // The second as written: the fifth byte of the date, 58.
        assertEquals(58, earlier.second);
        assertEquals(2, earlier.entries[0].characterIndex);
        assertArrayEquals(new int[] {120, 45}, earlier.entries[0].values);
        Catalog saved = GameMain.saves.findRecord(SLOT);
        assertEquals(GameMain.gameTitle + "_" + SLOT, saved.title);
        assertEquals("Village", saved.description); // the name of the map saved on
    }

    // a listed slot whose store is gone or holds no save (another header): nothing is loaded
    @Test
    public void aListedSlotWhoseStoreIsGoneOrNotASaveLoadsNothing() throws Exception {
        writeSaveInfoWithSlot3();
        restartAndFind(3);
        IterHelper.setLevelValue(2, true);
        // Store "_3" was never written: no loading starts, and a frame later switch 2 is still on.
        GameMain.saves.load(3);
        assertFalse(GameMain.saves.loading);
        GameMain.update();
        assertTrue(IterHelper.getState(2));

        // The store exists now but starts with another header, and still nothing loads.
        SaveManager.writeStore(new byte[] {0, 0, 0, 1}, GameMain.gameTitle + "_3"); // not the saves' header
        GameMain.saves.load(3);
        assertFalse(GameMain.saves.loading);
        assertTrue(IterHelper.getState(2));
    }

    @Test
    public void payInfoIsReadBackAsTheGameStartReadsIt() {
        UsageRecord paid = new UsageRecord();
        paid.paid = true;
        paid.setAccountName("13800000000");
        paid.addName("Sword");
        // Two increments give item 2 a count of 2.
        paid.increment(2); paid.increment(2); // item 2 bought twice
        paid.save();

        // A fresh record, so the values read back can only come from the store.
        GameMain.payInfo = new UsageRecord();
        GameMain.loadPayInfo();
        UsageRecord back = GameMain.payInfo;
        assertTrue(back.paid);
        assertEquals("13800000000", back.accountName);
        assertEquals(2, back.getCount(2));
    }
}
