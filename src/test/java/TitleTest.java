import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The title menu on the shipped data: its keys, a new game on map 0 with a fade between the screens.
public class TitleTest {
    private static final int DOWN = 10, UP = 12, FIRE = 16, BLACK = 0, PLAYER = 0xE04020, WALL = 0x787878;

    @Before
    public void title() throws Exception {
        Phone.start();
        GameCanvas.showScreen(0, true);
        Phone.frames(40); // the title fades in
    }

    @Test
    public void newGameFadesOutThenShowsThePlayerAtTheSpawnOnMap0() {
        assertEquals(0, GameCanvas.currentScreen);
        // The key is held for one frame so that the frame loop sees it down before it is released.
        GameMain.pressKey(FIRE);
        Phone.frames(1);
        GameMain.releaseKey(FIRE);
        Phone.frames(6);
        // Six frames in, the fade-out is still running, so the screen has not switched yet and the
        // corner is black.
        assertEquals(0, GameCanvas.currentScreen); // fading out on the title
        assertEquals(BLACK, Phone.pixel(4, 4));
        Phone.frames(60);

        assertEquals(1, GameCanvas.currentScreen);
        assertEquals("0:5,5", Phone.player());
        // At 16 pixels per tile, the centre of tile (5, 5) is pixel (88, 88).
        assertEquals(PLAYER, Phone.pixel(5 * 16 + 8, 5 * 16 + 8));
        assertEquals(WALL, Phone.pixel(4, 4));
    }

    @Test
    public void upOnTheFirstItemAndDownOnTheLastKeepTheCursor() {
        // The test reads the title cursor from flag 1.
        int y = FlagStore.getValue(1);
        Phone.key(UP);
        assertEquals(y, FlagStore.getValue(1));
        // Eight downs are taken to bring the cursor to the last item, where a further down must
        // leave it unchanged.
        for (int i = 0; i < 8; i++) {
            Phone.key(DOWN);
        }
        int last = FlagStore.getValue(1);
        assertTrue(last >= y);
        Phone.key(DOWN);
        assertEquals(last, FlagStore.getValue(1));
    }

    // op 57 links a screen to the one shown, drawn under its parts (here the party menu's panel under the
    // target screen's line, screen 2); op 61 takes it away
    @Test
    public void aScreenLinkedToTheOneShownIsDrawnWithItUntilItIsTakenAway() {
        GameCanvas.showScreen(2, true);
        GameCanvas.dispatchAction(3);
        Phone.frames(1);
        // The panel's colour shows here only while the link holds.
        assertEquals(0x203050, Phone.pixel(100, 100));
        GameCanvas.finishScene();
        Phone.frames(1);
        assertTrue(Phone.pixel(100, 100) != 0x203050);
    }

    // A second new game in the same run starts at the spawn, not where the last map change left the player.
    @Test
    public void aSecondNewGameStartsAtTheSpawnAgain() {
        Phone.key(FIRE);
        Phone.frames(60);
        // This moves the player off the spawn, as a map change would, so the next new game has a
        // position left over to replace.
        GameState.setSpawn(0, 7, 8, 0);
        GameState.applySpawn();
        Phone.frames(8);
        assertEquals("0:7,8", Phone.player());

        GameCanvas.showScreen(0, true);
        Phone.frames(40); // the title fades in
        Phone.key(FIRE);
        Phone.frames(60);
        // The new game puts the player back at the spawn, not at (7, 8).
        assertEquals("0:5,5", Phone.player());
    }
}
