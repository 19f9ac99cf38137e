import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import compat.Connector;

// The title's Sound, Buy and More games on the shipped data: the music, the volume, the payment
// through the billing stand-in (which refuses unless the test lets it deliver) and the link.
public class PhoneServicesTest {
    private static final int DOWN = 10, LEFT = 11, UP = 12, RIGHT = 13, FIRE = 16, CLOSE = 18;
    private static final int SOUND = 2, BUY = 3, MORE_GAMES = 4; // the title's items
    private static final int STATUS = 40, UNLOCK = 41; // the payment screen's lines (strings)

    @Before
    public void title() throws Exception {
        Phone.start();
        // The game is started once for all the tests, so a screen that the last test left open is
        // closed first.
        if (GameCanvas.scene.hasBackLinks()) {
            Phone.key(CLOSE); // the screen that the last test left open
        }
        // Back to the title, with 40 frames for it to fade in.
        GameCanvas.showScreen(0, true);
        Phone.frames(40);
    }

    @After
    public void refuseAgain() throws Exception {
        // Refusing again makes the next test's payment fail. The paid state and its record store
        // are cleared; the exception for a store never written is ignored.
        Connector.setDelivering(false);
        GameMain.payInfo = new UsageRecord();
        try { RecordStore.deleteRecordStore(GameMain.gameTitle + "_payInfo"); } catch (Exception notWritten) { }
    }

    private static void item(int index) {
        for (int i = 0; i < index; i++) Phone.key(DOWN);
        Phone.key(FIRE);
    }

    @Test
    public void theTitlePlaysBgm0() throws Exception {
        // Both fields are private, so they are read through reflection.
        Field overlay = GameCanvas.class.getDeclaredField("musicPlayer");
        Field player = SoundPlayer.class.getDeclaredField("player");
        overlay.setAccessible(true);
        player.setAccessible(true);
        assertTrue(GameMain.soundTable.isBgm(0));
        assertNotNull(player.get(overlay.get(null))); // op 16 made a player of /bmg0.mid
    }

    @Test
    public void leftAndRightChangeTheVolumeDownToOff() {
        item(SOUND);
        // The volume starts at 60 and moves in steps of 20.
        assertEquals(60, GameCanvas.getVolume());
        Phone.key(RIGHT);
        assertEquals(80, GameCanvas.getVolume());
        assertEquals("80", StringTable.getString(35)); // read back with op 9 mode 4 when opened, shown
        // Six steps down from 80 would reach -40; the volume stops at 0.
        for (int i = 0; i < 6; i++) Phone.key(LEFT);
        assertEquals(0, GameCanvas.getVolume()); // off: op 16 plays nothing
        Phone.key(CLOSE);
        assertFalse(GameCanvas.scene.hasBackLinks());
    }

    @Test
    public void aRefusedPaymentFailsAndUnlocksNothingADeliveredOneUnlocks() {
        item(BUY);
        assertTrue(StringTable.getString(39).indexOf('\n') > 0); // the price text, in lines
        assertEquals("Full game: locked", StringTable.getString(UNLOCK));
        Phone.key(FIRE); // send
        Phone.frames(20);
        assertEquals("Purchase failed", StringTable.getString(STATUS));
        assertFalse(GameMain.payInfo.paid);
        assertEquals("Full game: locked", StringTable.getString(UNLOCK));

        Connector.setDelivering(true);
        // A delivered payment takes two messages: after the first, the status reads Paid but the
        // game stays locked.
        Phone.key(FIRE); // the first of the two messages
        Phone.frames(20);
        assertEquals("Paid", StringTable.getString(STATUS));
        assertEquals("Full game: locked", StringTable.getString(UNLOCK));
        Phone.key(FIRE); // the second
        Phone.frames(20);
        assertTrue(GameMain.payInfo.paid);
        assertEquals("Full game: unlocked", StringTable.getString(UNLOCK));
    }

    @Test
    public void moreGamesLeavesTheGameRunning() {
        item(MORE_GAMES);
        Phone.frames(20);
        // MORE_GAMES presses of UP lead from item 4 back to item 0, New game.
        for (int i = 0; i < MORE_GAMES; i++) Phone.key(UP);
        Phone.key(FIRE); // a new game still starts
        Phone.frames(60);
        // Screen 1 is the map, so the game is still running.
        assertEquals(1, GameCanvas.currentScreen);
    }
}
