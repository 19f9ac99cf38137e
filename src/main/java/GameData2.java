/*
 * Loads game content from four classpath resources and serves it by index: maps, NPC index tables,
 * building sprite layers and tile settings. Each loader must run before its getters, which read
 * arrays the loader allocates. Maps are read all at once on one configured device model and
 * otherwise one at a time by loadMap, which jumps to a precomputed offset. Read errors are printed
 * and the loader returns normally.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameData2 {
    /**
     * Defaults of 16 and 8, replaced by loadTileset, which derives halfTile from tileSize.
     */
    public static byte tileSize = 16;
    public static byte halfTile =  8;

    private SpriteLayer[] buildings;
    private IndexTable[] npcs;
    private Level[] maps;

    public final int getMapCount() {
        return maps.length;
    }

    /**
     * Returns null for an index out of range or for a map not read yet; unlike loadMap it never
     * reads the resource.
     */
    public final Level getMap(int index) {
        return (index >= 0 && index < maps.length
            ? maps[index] : null);
    }

    public final IndexTable getNpc(int index) {
         return (index >= 0 && index < npcs.length
            ? npcs[index] : null);
    }

    /**
     * Unlike getMap and getNpc there is no range check, so a bad index throws
     * ArrayIndexOutOfBoundsException.
     */
    public final SpriteLayer getBuilding(int index) {
        return buildings[index];
    }

    public final IndexTable getIndexTable(int index) {
        return getNpc(index);
    }

    /**
     * Delegates to getBuilding, so it has no range check either.
     */
    public final SpriteLayer getSpriteLayer(int index) {
        return getBuilding(index);
    }

    /**
     * Drops every cached map, except on the model string tested below, where all maps stay in
     * memory.
     */
    private void clearMaps() {
        // Maps stay cached on the n7610.
        if (GameMain.config.
                model.equals("n7610")) return;
        for (int index = 0; index < maps.length;
                index++) maps[index] = null;
    }

    public final void loadMaps() {
        try {
            InputStream is = (getClass())
                .getResourceAsStream("/map.dat");
            DataInputStream stream =
                new DataInputStream(is);
            // When the header check fails nothing more is read and maps is not allocated.
            if (!GameUtil.checkHeader(stream))
                return;
            // The first short after the header is the map count; off that model the entries stay
            // null until loadMap fills them.
            maps = new Level[stream.readShort()];
            if (GameMain.config.model.equals(
                    "n7610")) {
                for (int index = 0; index <
                        maps.length; index++) {
                    maps[index] = new Level();
                    maps[index].load(stream);
                }
            }
            stream.close();
            is.close();
        } catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    public final Level loadMap(int index,
            boolean flush) {
        // An index out of range returns null without opening the resource.
        if (index >= 0 && index < maps.length) {
            // A cached map is returned directly; only a missing one is read from the resource.
            if (maps[index] == null) {
                try {
                    InputStream is =
                        (getClass()).
                            getResourceAsStream(
                        "/map.dat");
                    DataInputStream stream =
                        new DataInputStream(is);
                    // With flush, the other cached maps are dropped before the read, so only the
                    // new map remains cached.
                    if (flush) {
                        clearMaps();
                    }
	    	        // The resource is reopened from its start, so mapOffsets holds byte offsets
	    	        // counted from the beginning of the file, header included.
	    	        stream.skipBytes(GameMain
                        .mapOffsets[index]);
	    	        maps[index] = new Level();
		            maps[index].load(stream);
		            stream.close();
            		is.close();
                } catch(IOException ex) {
		            ex.printStackTrace();
	            }
            }
            // If reading fails, the exception is printed and whatever maps[index] holds then is
            // returned.
            return maps[index];
        }
        return null;
    }

	public final void loadNpcs()  {
        try {
            InputStream is =
                (getClass()).getResourceAsStream(
                "/npc.dat");
            DataInputStream stream =
                new DataInputStream(is);
            // npc.dat starts directly with a short count and has no header check, unlike map.dat.
            int length = stream.readShort();
            npcs = new IndexTable[length];
            for (int index = 0; index < length;
                    index++) {
                npcs[index] = new IndexTable();
                npcs[index].readIndices(stream);
		    }
		    stream.close();
		    is.close();
        } catch(IOException ex) {
		    ex.printStackTrace();
        }
    }

    public final void loadBuildings() {
        try {
            InputStream is =
                (getClass()).getResourceAsStream(
                    "/build.dat");
            DataInputStream stream =
                new DataInputStream(is);
            // build.dat likewise begins with a short count followed by that many sprite layers.
            int count = stream.readShort();
            buildings = new SpriteLayer[count];
            for (int index = 0; index < count;
                    index++) {
               (buildings[index] =
                    new SpriteLayer()).read(
                        stream);
            }
            stream.close();
            is.close();
        } catch(IOException ex) {
           ex.printStackTrace();
        }
    }

    public final void loadTileset() {
        try {
            InputStream is =
                (getClass()).getResourceAsStream(
                    "/title.dat");
            DataInputStream stream =
                new DataInputStream(is);
            tileSize = stream.readByte();
            // Integer division, so 16 gives 8 and an odd 15 gives 7.
            halfTile = (byte)(tileSize / 2);
            // The rest of the stream is passed to TileTable to read its own data.
            TileTable.load(stream);
            stream.close();
            is.close();
        } catch(IOException ex) {
            ex.printStackTrace();
        }
    }
}
