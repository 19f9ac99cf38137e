import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// Encounters and battles on the shipped data: the field (map 1) rolls a battle with the slime (HP 30,
// atk 9, def 2); the hero (HP 60, atk 12, def 3) attacks, casts Fire or Heal or drinks a potion, then
// the slime attacks; damage is atk - g.def (data.dat's formula 0).
public class EncounterTest {
    /**
     * Logical keys as MainCanvas.toLogicalKey gives them: down 10, up 12, right 13, fire 16, right
     * soft 18.
     */
    private static final int DOWN = 10, UP = 12, RIGHT = 13, FIRE = 16, CANCEL = 18;
    /**
     * Positions in the battle menu, reached by pressing DOWN that many times.
     */
    private static final int ATTACK = 0, SPELL = 1, HEAL = 2, POTION = 3;
    private String spot;

    @Before
    public void battle() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.walk(RIGHT, 10);
        Phone.walk(DOWN, 15); // the door to the field
        Phone.frames(10);
        Phone.walk(RIGHT, 2); // off the door's target, where the map change puts the player
        // Walks back and forth until an encounter starts. currentScreen is -1 while a battle runs,
        // and the assert below fails if none comes within 40 walks.
        for (int i = 0; i < 40 && GameCanvas.currentScreen != -1; i++) {
            Phone.walk(i % 2 == 0 ? DOWN : UP, 3);
        }
        assertEquals(-1, GameCanvas.currentScreen);
        spot = Phone.player(); // the map stays loaded under the battle
        Phone.frames(5);
    }

    private static int hero() {
        return MapView.layerSet.getItem(0).getTotalAt(0);
    }

    private static int slime() {
        return TroopManager.getSlotItem(0).getTotalAt(0);
    }

    private static int potions() {
        return GameMain.saveManager.getBoard().countOf(GameMain.saveManager.locateCell(GameMain.saveManager.countCells()));
    }

    // a command from the battle menu, its target taken with fire, then the turn's frames
    private static void command(int index, int key) {
        for (int i = 0; i < index; i++) Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.key(key);
        // Waits at most 300 frames while the battle's scripts or the map's queue are busy. It
        // stops early when a message waits for a key.
        for (int i = 0; i < 300 && !EventData.input.running
                && (GameCanvas.scene.findBackTarget().isBusy() || !MapView.isQueueEmpty()); i++) {
            Phone.frames(1);
        }
        // Moves the cursor back to the first command for the next call.
        for (int i = 0; i < index; i++) Phone.key(UP);
    }

    @Test
    public void anAttackLowersTheSlimesHpByTheFormulaAndTheSlimeHitsBack() {
        assertEquals(30, slime());
        assertEquals(60, hero());
        command(ATTACK, FIRE);
        assertEquals(30 - (12 - 2), slime());
        assertEquals(60 - (9 - 3), hero()); // the slime's AI script, run by op 117
    }

    @Test
    public void aCancelledTargetLeavesTheTurnUntaken() {
        command(ATTACK, CANCEL);
        assertEquals(30, slime());
        assertEquals(60, hero());
        assertTrue(MapView.isQueueEmpty());
    }

    @Test
    public void fireHitsOnceThroughItsFlashHealHealsAndAPotionIsUsedUp() {
        command(SPELL, FIRE);
        // 12*2-2 = 22 damage, leaving the slime at 8.
        assertEquals(30 - (12 * 2 - 2), slime());
        assertNull(MapView.dragState.image); // the flash is released: the next action does not hit again
        // hp 20 leaves room for the heal to show in full.
        MapView.layerSet.getItem(0).setBase(20, 0);
        command(HEAL, FIRE);
        assertEquals(30 - (12 * 2 - 2), slime());
        assertEquals(20 + 25 - 6, hero());

        GameMain.saveManager.getBoard().addItems(GameMain.saveManager.locateCell(GameMain.saveManager.countCells()), 1);
        MapView.layerSet.getItem(0).setBase(20, 0);
        command(POTION, FIRE);
        // The potion heals 30, then the slime hits for 9-3 = 6.
        assertEquals(20 + 30 - 6, hero());
        assertEquals(0, potions());
        command(POTION, FIRE); // none left: nothing happens, not even the slime's turn
        assertEquals(20 + 30 - 6, hero());
    }

    @Test
    public void winningGivesTheRewardAndReturnsToTheSpotWhereTheBattleBegan() {
        LevelSlot member = GameMain.saveManager.getBoard().getZone(0);
        command(ATTACK, FIRE);
        // After the attack the slime has 20, and Fire's 22 kills it.
        command(SPELL, FIRE);
        assertTrue(EventData.input.running); // "Victory!"
        assertEquals(10, GameMain.screens.primary.getPart(1).state.itemId);
        Phone.key(FIRE);
        Phone.frames(10);
        assertEquals(1, GameCanvas.currentScreen);
        assertEquals(spot, Phone.player());
        assertEquals(10, member.getTotalAt(4)); // experience
        assertEquals(100 + 20, GameMain.saveManager.getBoard().money); // money: 100 at a new game
        assertEquals(1, potions()); // the slime's drop
    }

    @Test
    public void losingShowsTheDefeatAndGoesBackToTheTitle() {
        // hp 6 is exactly what the slime's counterattack of 9-3 takes.
        MapView.layerSet.getItem(0).setBase(6, 0);
        command(ATTACK, FIRE);
        assertTrue(EventData.input.running);
        assertEquals(11, GameMain.screens.primary.getPart(1).state.itemId);
        Phone.key(FIRE);
        Phone.frames(60);
        assertEquals(0, GameCanvas.currentScreen);
        assertFalse(EventData.input.running);
        assertEquals(0x787878, Phone.pixel(4, 4)); // faded in: the title over map 0

        Phone.key(FIRE); // a new game: the hero is whole again
        Phone.frames(60);
        assertEquals(60, GameMain.saveManager.getBoard().getZone(0).getTotalAt(0));
    }
}
