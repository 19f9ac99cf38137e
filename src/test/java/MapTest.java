import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The map on the shipped data: walking, its walls and characters, the doors between maps 0 and 1,
// talking to the elder. Each test starts a new game on map 0 at row 5, column 5.
public class MapTest {
    /**
     * Key codes as GameMain.pressKey takes them.
     */
    private static final int DOWN = 10, LEFT = 11, UP = 12, RIGHT = 13, FIRE = 16;
    /**
     * Colours as Phone.pixel returns them: 0xRRGGBB with the alpha dropped.
     */
    private static final int WALL = 0x787878, FLOOR = 0x288C3C, TEXT_BOX = 0x102850;

    @Before
    public void newGame() throws Exception {
        Phone.start();
        Phone.newGame();
        assertEquals("0:5,5", Phone.player());
    }

    @Test
    public void theArrowsWalkThePlayerTileByTileAndTheViewFollowsIt() {
        assertEquals(WALL, Phone.pixel(4, 150));
        Phone.walk(RIGHT, 10);
        assertEquals("0:5,15", Phone.player());
        assertEquals(FLOOR, Phone.pixel(4, 150)); // the view has scrolled past the left wall
        Phone.walk(LEFT, 1);
        assertEquals("0:5,14", Phone.player());
    }

    @Test
    public void aWallAndACharacterStopThePlayer() {
        Phone.walk(UP, 8);
        assertEquals("0:1,5", Phone.player()); // row 0 is the wall
        Phone.walk(DOWN, 10);
        assertEquals("0:7,5", Phone.player()); // the elder stands on row 8
    }

    @Test
    public void theDoorOnMap0LeadsToMap1AndItsDoorBack() {
        Phone.walk(RIGHT, 10);
        GameMain.pressKey(DOWN);
        // The wait is bounded at 80 frames, so a door that never triggers fails the assertion
        // below rather than looping forever.
        for (int frame = 0; frame < 80 && !GameState.changingMap; frame++) {
            Phone.frames(1);
        }
        GameMain.releaseKey(DOWN);
        assertTrue(GameState.changingMap);
        while (GameState.changingMap) {
            assertTrue(GameState.handler.isRunning()); // the door's script waits on op 41 while the map changes
            Phone.frames(1);
        }
        // Two more frames let the door's script end after the change.
        Phone.frames(2);
        assertFalse(GameState.handler.isRunning());
        assertEquals("1:3,2", Phone.player());

        Phone.walk(UP, 1);
        // Frames for the step onto map 1's door and the change back to map 0.
        Phone.frames(10);
        assertEquals("0:19,15", Phone.player());
    }

    @Test
    public void talkingToTheElderShowsALineThenTheSecondTalkRunsTheCommonEvent() {
        // Two tiles down from row 5 end on row 7, next to the elder on row 8.
        Phone.walk(DOWN, 2); // facing the elder
        Phone.key(FIRE);
        assertTrue(EventData.input.running);
        assertEquals(TEXT_BOX, Phone.pixel(10, 300));
        assertEquals(3, GameMain.screens.primary.getPart(1).state.itemId); // the first line
        Phone.key(FIRE);
        assertFalse(EventData.input.running);
        assertTrue(IterHelper.getState(0)); // the switch that the script sets

        // Switch 0 is on now, so this talk runs the common event instead of the first line.
        Phone.key(FIRE);
        assertTrue(EventData.input.running);
        assertEquals(4, GameMain.screens.primary.getPart(1).state.itemId); // the common event's line
        Phone.key(FIRE);
        assertFalse(EventData.input.running);
    }
}
