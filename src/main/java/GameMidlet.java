/*
 * Starts the game once. The first startApp builds the payment dialog and GameMain, loads config,
 * game data and payment info, runs setup steps 0 through 15, then shows a MainCanvas and starts
 * it. Any later startApp returns at once because the canvas exists. destroyApp stops the canvas
 * only if one was made.
 */
import javax.microedition.midlet.MIDlet;

// The MIDlet the phone starts: the payment dialog, GameMain on its controller, the data, then the screen.
public final class GameMidlet extends MIDlet {
    private MainCanvas canvas;

    protected final void startApp() {
        if (canvas != null) {
            return;
        }

        OrderDialog dialog = new OrderDialog(this);
        GameMain main = new GameMain(new SmsController(dialog));

        GameMain.loadConfig();
        main.loadGameData();
        GameMain.loadPayInfo();

        for (int step = 0; step <= 15; step++) {
            main.runStep(step);
        }

        canvas = new MainCanvas();
        // The canvas has to exist before this call, because its width and height are what get
        // passed along with the tile size.
        GameMain.setScreenSize(canvas.getWidth(), canvas.getHeight(), GameMain.tileWidth, GameMain.tileHeight);
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
    }
}
