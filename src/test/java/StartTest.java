import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

// The start as the phone runs it: the MIDlet loads every data file, shows screen 0, and it draws.
public class StartTest {
    @Test
    public void startLoadsTheDataAndDrawsTheFirstScreen() throws Exception {
        Phone.start();
        assertEquals("", Phone.startErrors);
        assertNotNull(GameCanvas.scene);

        Image frame = Image.createImage(GameMain.screenWidth, GameMain.screenHeight);
        GameMain.paintRender(frame.getGraphics());
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, 10, 10, 1, 1);
        assertEquals(0x183060, pixel[0] & 0xFFFFFF); // screen 0's fill colour in gsui.dat

        // its title, string 0 of event.dat, in white in the text zone of page 0
        int width = Math.min(120, frame.getWidth() - 96); // the headless phone's screen is narrower
        int[] zone = new int[width * 20];
        frame.getRGB(zone, 0, width, 96, 150, width, 20);
        boolean written = false;
        for (int i = 0; i < zone.length; i++) {
            written |= (zone[i] & 0xFFFFFF) == 0xFFFFFF;
        }
        assertTrue(written);
    }
}
