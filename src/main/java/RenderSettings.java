// The tile size the screen draws with: the tileset's own (title.dat), read before it is made.
public final class RenderSettings {
    public boolean useTileSize;
    public byte tileSize;

    public RenderSettings() {
        tileSize = GameData2.tileSize;
        useTileSize = tileSize > 0;
    }
}
