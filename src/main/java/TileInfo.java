/*
 * Decodes tile frame records from two static tables filled by load: a compact table of five
 * unsigned bytes per entry, followed by a table of five shorts per entry. lookup maps one index
 * space over both tables, byte entries first, and copies the chosen entry into a single shared
 * instance that it returns. load must run before lookup, and callers must read the values before
 * the next lookup overwrites them.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class TileInfo {
    public short imageId;
    private short frameX;
    private short frameY;
    private short frameW;
    private short frameH;

    /* Entries stored as five unsigned bytes each. */
    private static byte[] frameBytes;
    /* Entries stored as five shorts each. */
    private static short[] frameShorts;
    private static short byteCount;
    private static short shortCount;

    /**
     * Every lookup returns this same object, so a later call overwrites values an earlier caller
     * still holds.
     */
    private static TileInfo instance = new TileInfo();

    public final int getFrameX() {
        return frameX;
    }
    public final int getFrameY() {
        return frameY;
    }
    public final int getFrameW() {
        return frameW;
    }
    public final int getFrameH() {
        return frameH;
    }

    public static void load(DataInputStream stream)
            throws IOException {
        byteCount = stream.readShort();
        // Five bytes per entry, read by lookup as image id, x, y, width and height.
        frameBytes = new byte[byteCount * 5];
        stream.readFully(frameBytes, 0, frameBytes.length);
        shortCount = stream.readShort();
        frameShorts = new short[shortCount * 5];
        for (int index = 0; index < shortCount; index++) {
            int base = index * 5;
            frameShorts[base] = stream.readShort();
            frameShorts[base + 1] = stream.readShort();
            frameShorts[base + 2] = stream.readShort();
            frameShorts[base + 3] = stream.readShort();
            frameShorts[base + 4] = stream.readShort();
        }
    }

    /**
     * With 10 byte entries and 4 short entries, index 3 reads bytes 15 to 19, index 12 reads
     * shorts 10 to 14, and index 14 matches neither.
     */
    public static TileInfo lookup(int index) {
        /* Fills the shared instance from the byte table,
         * else from the short table, and returns it. */
        int offset = index;
        if (offset >= 0 && offset < byteCount) {
            int base = offset * 5;
            // Masking with 0xFF reads each byte as 0 to 255, so a stored -1 becomes 255.
            instance.imageId = (short)(
                frameBytes[base] & 0xFF);
            instance.frameX = (short)(
                frameBytes[base + 1] & 0xFF);
            instance.frameY = (short)(
                frameBytes[base + 2] & 0xFF);
            instance.frameW = (short)(
                frameBytes[base + 3] & 0xFF);
            instance.frameH = (short)(
                frameBytes[base + 4] & 0xFF);
        } else {
            /* Check for a valid Short TileInfo. */
            offset -= byteCount;
            // A negative index or one past both tables leaves the instance holding the previous
            // lookup's values.
            if (offset >= 0 && offset < shortCount) {
                int base = offset * 5;
                instance.imageId = frameShorts[base];
                instance.frameX = frameShorts[base + 1];
                instance.frameY = frameShorts[base + 2];
                instance.frameW = frameShorts[base + 3];
                instance.frameH = frameShorts[base + 4];
            }
        }
        return instance;
    }
}
