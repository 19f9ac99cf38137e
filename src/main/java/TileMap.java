/**
 * Stores tile map data behind static accessors that take the map instance. The id and flag arrays
 * start empty, layers holds two unset inner arrays, and cells starts null. The setters replace
 * whole arrays. The getters return the held arrays themselves, so callers can change them in
 * place.
 */
public final class TileMap {
    private short[] ids = new short[0];
    private short[] flags = new short[0];
    private byte[][][] layers = new byte[2][][];
    private byte[][] cells;

    public TileMap(Level level) {
    }

    static byte[][][] getLayers(TileMap tileMap) {
        return tileMap.layers;
    }

    static void setCells(TileMap tileMap, byte[][] cells) {
        tileMap.cells = cells;
    }

    static byte[][] getCells(TileMap tileMap) {
        return tileMap.cells;
    }

    static short[] getIds(TileMap tileMap) {
        return tileMap.ids;
    }

    static short[] getFlags(TileMap tileMap) {
        return tileMap.flags;
    }

    static void setIds(TileMap tileMap, short[] ids) {
        tileMap.ids = ids;
    }

    static void setFlags(TileMap tileMap, short[] flags) {
        tileMap.flags = flags;
    }
}
