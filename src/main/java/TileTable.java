/*
 * Keeps a static table of tiles, seven bytes each, read in one block from a stream. For each tile,
 * byte 0 picks an image in ImageCache. Bytes 1-2 and 3-4 form big-endian signed source x and y,
 * byte 5 is the transform passed to DrawUtil, and byte 6 equals 1 for passable tiles.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileTable {
    private static byte[] data;
    private static short count;

    public static boolean isPassable(int index) {
        // An out-of-range index counts as impassable.
        if (index >= 0 && index < count) {
            if (data[6 + index * 7] == 1)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public static void drawTile(Graphics g, int index, int x, int y) {
        if (index >= 0 && index < count) {
            Image[] is = ImageCache.images;
            int tmp_index = index * 7;
            byte num;
            // Images load on first use and stay cached in the shared array.
            if ((num = data[tmp_index]) >= 0 && num < is.length) {
                if (is[num] == null)
                    is[num] = ImageCache.loadImage(num);
                // The high byte keeps its sign and the low byte is masked, so bytes 0x01 and 0x20
                // give 288.
                short srcX = (short) (data[tmp_index + 1] << 8 | data[tmp_index + 2] & 0xFF);
                short srcY = (short) (data[tmp_index + 3] << 8 | data[tmp_index + 4] & 0xFF);
                DrawUtil.transform(g, is[num], srcX, srcY, GameData2.tileSize,
                        GameData2.tileSize, data[tmp_index + 5], x, y, 0);
            }
        }
    }

    public static void load(DataInputStream is) throws IOException {
        count = is.readShort(); // 瓦片标记
        // Both lookups check the index against count, so this must run before any tile is queried
        // or drawn.
        data = new byte[count * 7];
        is.readFully(data, 0, data.length);
    }
}
