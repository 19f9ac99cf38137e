import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.Headless;

// The start as the phone runs it: the MIDlet loads every data file, shows screen 0, and it draws.
public class StartTest {
    @Test
    public void startLoadsTheDataAndDrawsTheFirstScreen() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true, "UTF-8"));
        try {
            Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
        } finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString("UTF-8"));
        assertNotNull(GameCanvas.scene);

        Image frame = Image.createImage(GameMain.screenWidth, GameMain.screenHeight);
        GameMain.paintRender(frame.getGraphics());
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, 10, 10, 1, 1);
        assertEquals(0x183060, pixel[0] & 0xFFFFFF);
    }
}
