import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Test;

// The start as the phone runs it: the MIDlet loads every data file, shows screen 0, and it draws.
public class StartTest {
    @Test
    public void startLoadsTheDataAndDrawsTheFirstScreen() throws Exception {
        Phone.start();
        // The start fails on nothing, not even a single data file.
        assertEquals("", Phone.startErrors);
        assertNotNull(GameCanvas.scene);
        Phone.frames(40); // it fades in

        assertEquals(0x787878, Phone.pixel(4, 4)); // the wall of map 0, the title screen's background
        // its title, string 0 of event.dat, in white in the text zone of page 0
        boolean written = false;
        // Any white pixel in this box counts, so the test does not depend on where in the zone the
        // title's letters fall.
        for (int x = 96; x < 216; x++) {
            for (int y = 120; y < 140; y++) {
                written |= Phone.pixel(x, y) == 0xFFFFFF;
            }
        }
        assertTrue(written);
    }

    // a data file as a phone's stream may hand it over: a byte at a time, whatever the read asks for
    private static DataInputStream byteByByte(String name) {
        return new DataInputStream(new FilterInputStream(StartTest.class.getResourceAsStream(name)) {
            public int read(byte[] b, int off, int len) throws IOException {
                // Every bulk read gets at most one byte. A loader that expects one read to fill
                // its buffer gets short data, while one that loops until full gets it all.
                return super.read(b, off, Math.min(len, 1));
            }
        });
    }

    // the image tables (afc.dat, read as runStep(2) reads it) are read whole
    @Test
    public void theTablesAreReadWholeFromAStreamThatHandsOverAByteAtATime() throws Exception {
        Phone.start();
        DataInputStream afc = byteByByte("/afc.dat");
        afc.readShort(); // the image count
        TileInfo.load(afc);
        FrameTable.load(afc);
        ShapeData.load(afc);
        TileMap2.load(afc);
        SpriteFrame2.readTable(afc);
        // End of stream here means the loaders together took exactly the file's bytes, none
        // stopping short.
        assertEquals(-1, afc.read()); // all of it read, no more

        // After the tables are read again, the title must still draw as before.
        Phone.frames(40);
        assertEquals(0x787878, Phone.pixel(4, 4)); // map 0's wall, the title's background, is still drawn
    }
}
