import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// A party member built from data.dat records: stats "lv" (base 3) and "atk" (= lv*10+5 by the
// header's formula), one equipment slot for bank 0, whose only table holds a +20 atk sword.
public class CharacterTest {
    /**
     * Stat indices in the header's order.
     */
    private static final int LV = 0, ATK = 1;
    private GameData saved;
    private GameData data;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        saved = GameMain.saveManager;
        data = new GameData();
        data.header.load(in(header()));
        data.flags = new Marker2[] {new Marker2()}; // slot 0 takes bank 0 (tag 0)
        data.banks = new NamedGroup[] {new NamedGroup()};
        data.banks[0].load(in(bank()));
        data.tiles = new ChTable[0];
        data.sprites = new LevelData[] {new LevelData()};
        data.sprites[0].load(in(member()));
        GameMain.saveManager = data;
    }

    @After
    public void tearDown() {
        GameMain.saveManager = saved;
    }

    @Test
    public void memberReadFromDataHasBaseAndLevelStats() {
        // Member 0, built from sprites[0].
        LevelSlot member = new LevelSlot(0);
        assertEquals(3, member.getTotalAt(LV));
        // atk is derived from lv by the header's formula: 3*10+5 = 35.
        assertEquals(35, member.getTotalAt(ATK));
        assertEquals(120, member.maxHp); // LevelData.left
    }

    @Test
    public void equippingAddsTheItemsModifiersAndTakingItOffRemovesThem() {
        LevelSlot member = new LevelSlot(0);
        Position sword = data.locateCell(0);
        // Slot 0's tag is 0, the bank the sword's table belongs to.
        assertTrue(member.canEquip(sword, data.getFlagAt(0).tag));
        Position other = data.locateCell(0);
        other.setCell(1); // a table this member may not wear
        assertFalse(member.canEquip(other, 0));

        // as BoardState.transfer and release do it
        member.getSlot(0).copyFrom(new SkillNode(sword, 1));
        member.recalculate(1, false);
        // 35 from the formula plus the sword's flat 20.
        assertEquals(55, member.getTotalAt(ATK));
        member.getSlot(0).reset();
        member.recalculate(1, false);
        // The sword's 20 is removed, back to 35.
        assertEquals(35, member.getTotalAt(ATK));
    }

    @Test
    public void levelUpRaisesTheStatsDerivedFromLevel() {
        LevelSlot member = new LevelSlot(0);
        // setBase takes the value first and the stat index second. The derived atk follows: 4*10+5
        // = 45.
        member.setBase(4, LV);
        assertEquals(4, member.getTotalAt(LV));
        assertEquals(45, member.getTotalAt(ATK));
    }

    /**
     * Turns written bytes into the stream a reader takes.
     */
    private static DataInputStream in(ByteArrayOutputStream bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    // MapData2: B n, n×{U name, U formula, Z solid, I min, U cap}
    private static ByteArrayOutputStream header() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeByte(2);
        // lv has the formula "0", so only its base counts. It is capped at 99.
        o.writeUTF("lv"); o.writeUTF("0"); o.writeBoolean(false); o.writeInt(0); o.writeUTF("99");
        o.writeUTF("atk"); o.writeUTF("lv*10+5"); o.writeBoolean(false); o.writeInt(0); o.writeUTF("9999");
        return b;
    }

    // NamedGroup{U, B 1 × DataTable{U, S 1 × SkillTemplate}}
    private static ByteArrayOutputStream bank() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeUTF("weapons"); o.writeByte(1);
        o.writeUTF("swords"); o.writeShort(1);
        texts(o, "sword");
        o.writeShort(1);                                // rank
        o.writeBoolean(false); o.writeBoolean(false);   // slot ids
        o.writeBoolean(false);                          // fixed id
        o.writeBoolean(true);                           // StatModifiers
        o.writeBoolean(true); o.writeByte(1);
        o.writeByte(ATK); o.writeBoolean(false); o.writeBoolean(false); o.writeInt(20); // flat +20
        for (int i = 0; i < 4; i++) o.writeBoolean(false); // no EffectSet, ModifierSet, ItemList, Modifiers
        o.writeByte(0); o.writeByte(0); o.writeInt(100); o.writeBoolean(true); o.writeBoolean(true);
        o.writeByte(0); o.writeByte(0); o.writeBoolean(false); o.writeShort(0); // SkillTemplate
        o.writeByte(0); o.writeByte(0); o.writeByte(0);   // no sockets, no effects
        return b;
    }

    // LevelData: EntityDef, then S left, top, right, bottom, B n×IndexList, Header, B n×S
    private static ByteArrayOutputStream member() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        texts(o, "hero");
        o.writeShort(1);                                      // id
        for (int i = 0; i < 14; i++) o.writeBoolean(false);   // 2 slots, 12 params
        o.writeByte(2); o.writeByte(0);                       // script state: no selection, no frame
        o.writeUTF("Hero"); o.writeUTF(""); o.writeByte(0); o.writeBoolean(false);
        o.writeByte(2);
        // Type 2 gives a fixed value, as BattleTest's atk and def do.
        o.writeByte(2); o.writeInt(3);                        // lv: base 3
        o.writeByte(0);                                       // atk: the header's formula
        o.writeByte(0); o.writeByte(0); o.writeByte(0);       // ids, links, children
        // left, top, right, bottom. left is the 120 the test reads as maxHp.
        o.writeShort(120); o.writeShort(0); o.writeShort(99); o.writeShort(0);
        o.writeByte(1); o.writeByte(1); o.writeShort(0);      // slot group 0 takes table 0
        o.writeByte(0); o.writeShort(0);                      // Header
        o.writeByte(0);
        return b;
    }

    private static void texts(DataOutputStream o, String name) throws IOException {
        o.writeUTF(name); o.writeUTF(""); o.writeUTF(""); o.writeUTF("");
    }
}
