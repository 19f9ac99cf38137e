import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The start as the phone runs it: the MIDlet loads every data file, shows screen 0, and it draws.
public class StartTest {
    @Test
    public void startLoadsTheDataAndDrawsTheFirstScreen() throws Exception {
        Phone.start();
        assertEquals("", Phone.startErrors);
        assertNotNull(GameCanvas.scene);
        Phone.frames(40); // it fades in

        assertEquals(0x787878, Phone.pixel(4, 4)); // the wall of map 0, the title screen's background
        // its title, string 0 of event.dat, in white in the text zone of page 0
        boolean written = false;
        for (int x = 96; x < 216; x++) {
            for (int y = 120; y < 140; y++) {
                written |= Phone.pixel(x, y) == 0xFFFFFF;
            }
        }
        assertTrue(written);
    }
}
