/*
 * Builds a small game in memory by writing bytes in each reader's format and loading them through
 * the program's own load methods. The game has three stats (hp, atk, def), two items, two attack
 * skills, one hero and two foes. setUp installs this data as GameMain.saveManager and starts a
 * battle against foe 0; tearDown empties the troop and restores the data and layer kind it
 * replaced. The tests check skill damage, critical hits, defeated foes, and how items stack in the
 * bag and leave it.
 */
import static org.junit.Assert.*;

import java.io.*;

import org.junit.*;

// Battles and the party's items, on definitions read by the program's readers from bytes written here.
public class BattleTest {
    /**
     * A writer lambda, so each test can describe its stream bytes inline.
     */
    interface Body { void write(DataOutputStream o) throws IOException; }

    private static final int HP = 0;
    private GameData saved, data;
    private short savedKind;
    private BoardState board;
    private Position potion, sword;

    /**
     * Each call writes into a fresh buffer and returns a stream over those bytes alone.
     */
    private static DataInputStream in(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private static void texts(DataOutputStream o) throws IOException {
        o.writeUTF(""); o.writeUTF(""); o.writeUTF(""); o.writeUTF("");
    }

    // EntityDef: hp from its own formula, atk and def fixed, skills naming Layouts 0..skills-1
    private static void unit(DataOutputStream o, String hp, int atk, int def, int skills) throws IOException {
        texts(o);
        o.writeShort(0);
        o.write(new byte[14]); // no slots, no params
        o.writeByte(2); o.writeByte(0); // script mode: no weapon motion
        o.writeUTF("unit"); o.writeUTF(""); o.writeByte(0); o.writeBoolean(false);
        // Three stats follow: the first is given by the formula string, and the other two as fixed
        // ints.
        o.writeByte(3);
        o.writeByte(1); o.writeBoolean(true); o.writeUTF(hp);
        o.writeByte(2); o.writeInt(atk); o.writeByte(2); o.writeInt(def);
        o.writeByte(0); o.writeByte(0); o.writeByte(skills);
        // Skill record i names Layout i, so a unit with two skills has Layouts 0 and 1.
        for (int i = 0; i < skills; i++) {
            o.writeByte(0); o.writeShort(i); o.writeByte(0); o.writeShort(0);
            o.writeShort(-1); o.writeShort(-1); o.writeByte(0);
        }
    }

    private static Layout skill(String formula) throws IOException {
        Layout skill = new Layout();
        skill.load(in(o -> {
            texts(o);
            o.writeShort(0); o.writeBoolean(false); o.writeByte(0); o.writeShort(0); o.writeByte(0);
            o.writeByte(1); o.writeByte(0); // one level, target type 0
            o.writeUTF("hit"); o.writeShort(0); o.writeUTF(formula);
            o.write(new byte[4]); o.writeByte(0); o.writeShort(0); o.writeByte(0); // no status, elements, cost, upgrade
        }));
        return skill;
    }

    private static CharacterDef foe(String hp) throws IOException {
        CharacterDef def = new CharacterDef();
        // Every foe has atk 5 and def 4; only its hp varies.
        def.load(in(o -> { unit(o, hp, 5, 4, 0); o.writeByte(0); o.writeShort(0); }));
        return def;
    }

    private static void loadTroop(int... ids) throws IOException {
        TroopManager troop = new TroopManager();
        // The troop is a byte count, a short id per foe and a closing short; loadSlots then fills
        // the static battle slots from it.
        troop.load(in(o -> { o.writeByte(ids.length); for (int id : ids) o.writeShort(id); o.writeShort(0); }));
        TroopManager.loadSlots(troop);
    }

    @Before
    public void setUp() throws Exception {
        Phone.start();
        saved = GameMain.saveManager;
        savedKind = MapView.layerSet.kind;
        data = new GameData();
        data.header.load(in(o -> {
            o.writeByte(3);
            for (String name : new String[] {"hp", "atk", "def"}) {
                // Only hp is written with its flag set to true.
                o.writeUTF(name); o.writeUTF("0"); o.writeBoolean(name.equals("hp")); o.writeInt(0); o.writeUTF("999");
            }
        }));
        data.flags = new Marker2[0];
        data.banks = new NamedGroup[0];
        data.tiles = new ChTable[] {new ChTable()};
        data.tiles[0].load(in(o -> {
            o.writeUTF("items"); o.writeShort(2);
            for (boolean stackable : new boolean[] {true, false}) { // a potion, a sword
                texts(o); o.writeShort(0);
                o.write(new byte[8]); // no slot ids, fixed id, stats, effects
                o.writeByte(0); o.writeByte(0); o.writeInt(10); o.writeBoolean(true); o.writeBoolean(false);
                o.writeByte(0); o.writeBoolean(true); o.writeBoolean(true); o.writeBoolean(true);
                o.writeBoolean(stackable); o.writeShort(5); o.writeBoolean(false);
            }
        }));
        data.texts = new Extended[] {new Extended()};
        data.texts[0].load(in(o -> { texts(o); o.writeBoolean(false); o.writeByte(1); o.writeShort(1); o.writeShort(4); }));
        data.scenes = new PanelBase[0];
        data.dialogs = data.menus = new ExtStats[0];
        data.events = new ListTable[0];
        data.triggers = data.links = new EntityDef2[0];
        // Against a foe with def 4 and a hero with atk 12, skill 0 deals 12*2-4 = 20 and skill 1
        // gives 12-4*10 = -28.
        data.actors = new Layout[] {skill("atk*2-g.def"), skill("atk-g.def*10")};
        data.sprites = new LevelData[] {new LevelData()};
        data.sprites[0].load(in(o -> {
            // The hero has hp 50, atk 12, def 3 and both skills.
            unit(o, "50", 12, 3, 2);
            o.write(new byte[8]); o.writeByte(0); o.writeByte(0); o.writeShort(0); o.writeByte(0);
        }));
        // Foe 0 has 50 hp and foe 1 has 15, so one 20-point hit drops foe 1.
        data.enemies = new CharacterDef[] {foe("50"), foe("15")};
        data.getRules().read(in(o -> {
            o.writeByte(1); o.writeShort(0); // the party: hero 0
            // The rate 15 is applied as 15/10, so a critical hit does 1.5 times the damage.
            o.writeInt(15); o.writeInt(0); // critical hits do 15/10
            o.writeByte(HP); o.writeShort(10); o.writeShort(10);
            for (int i = 0; i < 12; i++) o.writeUTF("0"); // formulas: no critical hits
        }));
        GameMain.saveManager = data;
        (board = data.getBoard()).reset(false);
        potion = data.locateCell(0); sword = data.locateCell(1);
        // Each test starts facing foe 0 alone.
        loadTroop(0);
    }

    @After
    public void tearDown() throws Exception {
        // Loading an empty troop clears the static battle slots so no foe carries over to the next
        // test.
        loadTroop();
        GameMain.saveManager = saved;
        MapView.layerSet.kind = savedKind;
    }

    @Test
    public void skillHitLowersTargetHpByItsFormula() {
        CharacterStats hero = board.getZone(0);
        CharacterStats foe = TroopManager.getSlotItem(0);
        int[] result = BoardState.applySkill(hero.getItem(0), hero, foe);
        assertEquals(30, foe.getTotalAt(HP)); // 50 - (12*2 - 4)
        // result[1] reports the change to hp, negative for damage: 30 - 50 = -20.
        assertEquals(-20, result[1]);
        // a hit the defence outweighs does nothing, it never heals
        BoardState.applySkill(hero.getItem(1), hero, foe);
        // Skill 1 works out to -28, so the hp stays at 30 instead of rising.
        assertEquals(30, foe.getTotalAt(HP));
    }

    @Test
    public void criticalHitScalesDamageByCritRate() throws IOException {
        // Replacing a rule formula with "1" makes the next hit critical, and result[0] reports 1
        // for it.
        data.getRules().layer4.read(in(o -> o.writeUTF("1")));
        CharacterStats hero = board.getZone(0);
        int[] result = BoardState.applySkill(hero.getItem(0), hero, TroopManager.getSlotItem(0));
        assertEquals(1, result[0]);
        assertEquals(20, TroopManager.getSlotItem(0).getTotalAt(HP)); // 50 - 20*15/10
    }

    @Test
    public void deadUnitIsOutOfTheBattle() throws IOException {
        // Two foes of 15 hp each, in slots 0 and 1.
        loadTroop(1, 1);
        CharacterStats hero = board.getZone(0);
        BoardState.applySkill(hero.getItem(0), hero, TroopManager.getSlotItem(1));
        assertEquals(0, TroopManager.getSlotItem(1).getTotalAt(HP)); // 15 - 20, held at the minimum
        assertFalse(TroopManager.allDone());
        BattleFlow flow = new BattleFlow();
        // The call naming the defeated slot 1 last is refused, and the same call naming slot 0
        // last is accepted.
        assertFalse(flow.prepare(true, 0, true, 1));
        assertTrue(flow.prepare(true, 1, true, 0));
        BoardState.applySkill(hero.getItem(0), hero, TroopManager.getSlotItem(0));
        // Once 20 damage also drops slot 0 from 15 hp, no foe is left.
        assertTrue(TroopManager.allDone());
    }

    @Test
    public void addingItemsTopsUpStacksThenSpillsIntoFreeSlots() {
        // Potions stack to 5, so 3 then 4 fill slot 0 to 5 and put the remaining 2 in slot 1.
        board.addItems(potion, 3);
        board.addItems(potion, 4);
        SkillNode[] bag = board.getSlot(0).pieces;
        assertEquals(5, bag[0].count());
        assertEquals(2, bag[1].count());
        // an item that does not stack takes a slot each
        board.addItems(sword, 2);
        // The two swords take slots 2 and 3, one each.
        assertEquals(1, bag[3].count());
        // with the bag full only the open stack takes more; the rest is lost
        board.addItems(potion, 5);
        // Only slot 1 has room: it takes 3 potions to reach 5, the other 2 are lost, and the bag
        // holds 5 + 5 = 10.
        assertEquals(10, board.countOf(potion));
    }

    @Test
    public void removingItemsEmptiesStacksInOrder() {
        board.addItems(potion, 7);
        SkillNode[] bag = board.getSlot(0).pieces;
        // 7 potions sit as 5 + 2, and removing 6 leaves 1; the call returns the bag array itself.
        assertSame(bag, board.removeItems(potion, 6));
        assertEquals(1, board.countOf(potion));
        // removing more than is held takes what there is
        board.removeItems(potion, 4);
        // With 1 held, asking to remove 4 takes that 1 and stops at 0.
        assertEquals(0, board.countOf(potion));
    }
}
