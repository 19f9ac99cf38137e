import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The map and its actors: a 3x4 map read by Level.load, the player moved by GameState's keys,
// events read by ElementList and triggered by Actor2.
public class MapTest {
    private static final int ROWS = 3, COLS = 4;

    private Level world;
    private Field npcs;
    private Object savedNpcs, savedHandler;
    private Level savedWorld;
    private SpawnData savedPlayer;

    private interface Writer { void write(DataOutputStream out) throws IOException; }

    private static DataInputStream bytes(Writer w) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        w.write(new DataOutputStream(buf));
        return new DataInputStream(new ByteArrayInputStream(buf.toByteArray()));
    }

    @Before
    public void setUp() throws Exception {
        Phone.start();
        // title.dat's tileset: tile 0 may be walked on (last byte 1), tile 1 may not (0)
        TileTable.load(bytes(o -> { o.writeShort(2); o.write(new byte[] {0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0}); }));
        // afc.dat: frame 0 has one part, shape 0, whose box covers the actor's tile
        FrameTable.load(bytes(o -> { o.writeShort(1); o.writeShort(1); o.writeByte(0); o.write(new byte[] {0, 0, 0, 0, 16, 16}); o.writeShort(0); o.writeByte(1); }));
        ShapeData.load(bytes(o -> { o.writeShort(1); o.writeShort(0); o.writeBoolean(true); o.writeByte(1); o.writeByte(0); o.write(new byte[] {-8, -8, 16, 16}); }));
        // npc.dat: character 0 shows frame 0 in all eight poses
        IndexTable npc = new IndexTable();
        npc.readIndices(bytes(o -> { o.writeShort(8); for (int i = 0; i < 8; i++) { o.writeBoolean(true); o.writeShort(0); } }));
        npcs = GameData2.class.getDeclaredField("npcs");
        npcs.setAccessible(true);
        savedNpcs = npcs.get(GameMain.mapScene);
        npcs.set(GameMain.mapScene, new IndexTable[] {npc});

        // a map.dat record: floor everywhere (ids[0] = tile 0), a wall at row 1, column 2 (ids[1] = tile 1)
        world = new Level();
        world.load(bytes(o -> {
            o.writeShort(0); o.writeUTF("field"); o.writeShort(ROWS); o.writeShort(COLS); o.writeBoolean(false);
            o.writeShort(2); o.writeShort(0); o.writeShort(1);
            o.writeShort(0);
            for (int r = 0; r < ROWS; r++) for (int c = 0; c < COLS; c++) o.writeByte(r == 1 && c == 2 ? -126 : -127);
            for (int i = 0; i < ROWS * COLS; i++) o.writeByte(-128);
            o.write(new byte[(ROWS + 8) * (COLS + 8)]);
            o.write(new byte[8]); // searchReach, drawReach
            o.writeShort(0);
        }));
        savedWorld = GameState.world;
        savedPlayer = GameState.player;
        savedHandler = GameState.handler;
        GameState.world = world;
        GameState.handler = new ScriptRunner();
    }

    @After
    public void tearDown() throws Exception {
        KeyState.clearPressed();
        Actor2.busy = false;
        GameState.world = savedWorld;
        GameState.player = savedPlayer;
        GameState.handler = (ScriptRunner) savedHandler;
        npcs.set(GameMain.mapScene, savedNpcs);
        // the shipped afc.dat and title.dat hold no frames, shapes or tiles
        FrameTable.load(bytes(o -> o.writeShort(0)));
        ShapeData.load(bytes(o -> o.writeShort(0)));
        GameMain.mapScene.loadTitle();
    }

    // The player as event.dat's spawn record gives it (character 0, speed 4), placed as runPhase places it.
    private Actor3 spawnPlayer(int row, int col, int facing) throws IOException {
        SpawnData player = new SpawnData();
        player.readFromStream(bytes(o -> {
            o.writeShort(0); o.writeShort(row); o.writeShort(col);
            o.writeShort(0); o.writeByte(facing);
            o.writeByte(0); o.writeByte(4); o.writeBoolean(false); o.writeBoolean(false); o.writeShort(0);
            o.write(new byte[3]);
        }));
        player.flag = (short) world.addObject(player.y, player.z, player.info.id, player.info.loops);
        GameState.player = player;
        return world.getObject(player.flag);
    }

    // One key frame: the key is held and GameState moves the player.
    private static void hold(int key) {
        KeyState.press(key);
        GameState.handleMovement();
    }

    // An event of character 0 at (row, col) with a one-line script, started by the given trigger kind.
    private Actor2 placeEvent(int row, int col, int kind) throws IOException {
        ElementList list = new ElementList();
        list.readFrom(bytes(o -> {
            o.writeShort(1);
            o.writeShort(row); o.writeShort(col); o.write(new byte[4]);
            o.writeShort(1);
            o.writeByte(kind); o.writeBoolean(false); o.writeBoolean(false);
            o.writeShort(0); o.writeByte(0); o.writeBoolean(false); o.writeBoolean(false);
            o.writeBoolean(true); o.writeShort(1); o.writeByte(0); o.writeUTF("hello");
        }));
        list.elements[0].update(world);
        return list.elements[0];
    }

    @Test
    public void theDownKeyWalksThePlayerDownTheLoadedMap() throws Exception {
        Actor3 player = spawnPlayer(0, 1, 0);
        for (int i = 0; i < 4; i++) hold(10);
        assertEquals(1, player.getTileX()); // four steps of 4 pixels: one row down
        assertEquals(1 * 16 + 8, player.getPixelY());
        assertEquals(4, player.getState()); // walking, facing down
    }

    @Test
    public void aTileThatMayNotBeWalkedOnStopsTheMove() throws Exception {
        Actor3 player = spawnPlayer(1, 1, 3);
        hold(13);
        assertEquals(1 * 16 + 8, player.getPixelX());
        assertEquals(1, player.animator.state); // stopped by a tile
        assertEquals(3, player.getState()); // turned right, standing
    }

    @Test
    public void theMapsEdgeStopsTheMove() throws Exception {
        Actor3 player = spawnPlayer(1, 0, 3);
        hold(11);
        assertEquals(8, player.getPixelX());
        assertEquals(0, player.animator.state); // stopped by the edge
    }

    @Test
    public void walkingIntoATouchEventStartsItsScript() throws Exception {
        Actor3 player = spawnPlayer(0, 0, 0);
        Actor2 event = placeEvent(0, 1, 1);
        hold(13);
        assertEquals(8, player.getPixelX()); // the event's character blocks the way
        event.advance(world, null, 0);
        assertTrue(GameState.handler.isRunning());
        assertSame(event, GameState.handler.scene);
    }

    @Test
    public void theActionKeyStartsTheScriptOfTheEventFaced() throws Exception {
        spawnPlayer(0, 0, 3);
        Actor2 event = placeEvent(0, 1, 0);
        event.advance(world, null, 0);
        assertFalse(GameState.handler.isRunning());
        KeyState.press(5);
        event.advance(world, null, 0);
        assertTrue(GameState.handler.isRunning());
    }
}
