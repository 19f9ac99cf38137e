import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

// The party menu (* on the map) and the shop (the shopkeeper at row 3, column 12 of map 0) on the
// shipped data: the hero's stats, the potion, the sword, Heal, buying and selling. A new game has 100 gold.
public class MenuTest {
    private static final int DOWN = 10, UP = 12, RIGHT = 13, STAR = 14, FIRE = 16;
    /**
     * Stat indexes as setBase and getTotalAt take them; PANEL is the menu's colour.
     */
    private static final int HP = 0, ATK = 2, PANEL = 0x203050;
    private BoardState party;
    private LevelSlot hero;

    @Before
    public void newGame() throws Exception {
        Phone.start();
        Phone.newGame();
        party = GameMain.saveManager.getBoard();
        hero = party.getZone(0);
    }

    /**
     * The flat item index goes through locateCell to reach the bag cell that countOf reads.
     */
    private int count(int flatIndex) { // the sword is item 0, the potion item 1
        return party.countOf(GameMain.saveManager.locateCell(flatIndex));
    }

    // the menu's line at index, chosen with fire
    private static void line(int index) {
        // Opens the menu, moves down index lines, fires, then closes it with star.
        Phone.key(STAR);
        for (int i = 0; i < index; i++) Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.key(STAR);
    }

    @Test
    public void starOpensTheMenuOverTheMapItsKeysMoveInItAndStarClosesIt() {
        Phone.key(STAR);
        assertTrue(GameCanvas.scene.hasBackLinks());
        assertEquals(PANEL, Phone.pixel(100, 100));
        assertEquals(0x288C3C, Phone.pixel(100, 300)); // the map below it
        int y = FlagStore.getValue(11);
        Phone.key(DOWN);
        assertEquals(y + 16, FlagStore.getValue(11)); // a line further
        Phone.walk(RIGHT, 1); // the map does not move under the menu
        assertEquals("0:5,5", Phone.player());
        Phone.key(STAR);
        assertFalse(GameCanvas.scene.hasBackLinks());
        assertEquals(0x288C3C, Phone.pixel(100, 100));
    }

    @Test
    public void aPotionNamedByItsIdHealsAndIsUsedUp() {
        party.addItems(GameMain.saveManager.locateCell(1), 1);
        hero.setBase(20, HP);
        line(0);
        // HP goes from 20 to 50, and the only potion is used up.
        assertEquals(50, hero.getTotalAt(HP));
        assertEquals(0, count(1));
    }

    @Test
    public void theSwordRaisesAttackAndTakingItOffLowersItAgain() {
        party.addItems(GameMain.saveManager.locateCell(0), 1);
        line(1);
        // Base attack 12 plus the sword's 8.
        assertEquals(12 + 8, hero.getTotalAt(ATK));
        assertEquals(0, count(0));
        line(2);
        assertEquals(12, hero.getTotalAt(ATK));
        assertEquals(1, count(0));
    }

    // each equip takes the sword out of the bag's 8 slots and each removal puts it back: the slot left is used again
    @Test
    public void theSwordEquippedAndRemovedMoreTimesThanTheBagHasSlotsIsStillThere() {
        party.addItems(GameMain.saveManager.locateCell(0), 1);
        // Nine rounds are one more than the bag's 8 slots.
        for (int i = 0; i < 9; i++) {
            line(1);
            line(2);
        }
        // Equipped and removed nine times, the sword is still one item in the bag.
        assertEquals(1, count(0));
        line(1);
        assertEquals(12 + 8, hero.getTotalAt(ATK));
    }

    // an equipment slot that the hero does not have (mode 3 on slot 5) reads as nothing, as a text or a value
    @Test
    public void anEquipmentSlotTheHeroDoesNotHaveReadsAsNothing() throws IOException {
        // Variable 13 names slot 5, which the hero does not have.
        FlagStore.setValue(13, 5);
        Instruction name = instruction(0, 2), limit = instruction(1, 1);
        assertEquals("", name.describe());
        // -1 is the value of an empty slot.
        assertEquals(-1, limit.resolveValue(false));
    }

    // party member 0's equipment (mode 3), the slot named by variable 13
    private static Instruction instruction(int category, int slot) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // Category, two zero bytes, two flags, then a zero short, mode 3, the slot byte, a flag,
        // variable 13 as a short, and a last flag.
        out.writeByte(category); out.writeByte(0); out.writeByte(0); out.writeBoolean(true); out.writeBoolean(false);
        out.writeShort(0); out.writeByte(3); out.writeByte(slot); out.writeBoolean(true); out.writeShort(13); out.writeBoolean(false);
        Instruction instruction = new Instruction();
        instruction.read(new DataInputStream(new ByteArrayInputStream(buf.toByteArray())));
        return instruction;
    }

    @Test
    public void healCastOutsideABattleHealsAndTrainingItRaisesItsRank() {
        hero.setBase(20, HP);
        line(3);
        // At rank 0, Heal adds 25 HP.
        assertEquals(20 + 25, hero.getTotalAt(HP));
        line(4);
        assertEquals(1, hero.getItem(1).getLevel());
        // Training Heal costs one of the hero's 5 skill points.
        assertEquals(5 - 1, hero.skillPoints);
        hero.setBase(10, HP);
        line(3);
        // At rank 1, Heal adds 40 HP instead of 25.
        assertEquals(10 + 40, hero.getTotalAt(HP));
    }

    @Test
    public void theShopSellsForMoneyOnlyAndBuysBackAtHalfThePrice() {
        // From row 5, column 5 this ends on row 3, column 11, facing the shopkeeper at column 12.
        Phone.walk(UP, 2);
        Phone.walk(RIGHT, 6); // facing the shopkeeper
        Phone.key(FIRE);
        assertTrue(GameCanvas.scene.hasBackLinks());
        assertEquals(100, party.money);
        Phone.key(FIRE); // buy a potion: 10
        assertEquals(90, party.money);
        assertEquals(1, count(1));
        Phone.key(DOWN);
        Phone.key(FIRE); // buy the sword: 50
        // 90 - 50 leaves 40, short of a second sword at 50.
        Phone.key(FIRE); // not enough money for a second one
        assertEquals(40, party.money);
        assertEquals(1, count(0));
        Phone.key(DOWN);
        // Half the potion's 10: 40 + 5 = 45.
        Phone.key(FIRE); // sell the potion: 5
        Phone.key(FIRE); // none left
        assertEquals(45, party.money);
        assertEquals(0, count(1));
        Phone.key(DOWN);
        // Half the sword's 50: 45 + 25 = 70.
        Phone.key(FIRE); // sell the sword: 25
        assertEquals(70, party.money);
        assertEquals(0, count(0));
        Phone.key(STAR);
        assertFalse(GameCanvas.scene.hasBackLinks());
    }
}
