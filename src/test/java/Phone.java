import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game once per test class (Surefire forks a JVM for each), in MicroEmulator without a
// window, as the phone starts it on its 240x320 screen. The tests then run its frames and press its
// keys themselves, as MainCanvas does, so its frame loop is stopped.
final class Phone {
    // what the start printed on the error stream
    static String startErrors;
    // the last frame drawn
    static Image screen;

    private Phone() {
    }

    static synchronized void start() throws Exception {
        // A non-null startErrors marks the game as started, so later calls in the same JVM return
        // here.
        if (startErrors != null) {
            return;
        }
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Catches what the emulator prints while starting; the finally block restores the stream
        // even if the start throws.
        System.setErr(new PrintStream(errors, true, "UTF-8"));
        try {
            // With the system class loader, the game's classes are the same ones the tests read,
            // static fields included.
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet"});
        } finally {
            System.setErr(err);
        }
        startErrors = errors.toString("UTF-8");
        Field field = GameMidlet.class.getDeclaredField("canvas");
        field.setAccessible(true);
        MainCanvas canvas = (MainCanvas) field.get(MIDletBridge.getCurrentMIDlet());
        // The loop thread is found before stop(): once it has left run it could never be found,
        // and the search would spin forever.
        Thread loop = loopThread();
        canvas.stop();
        loop.join(); // its last frame ends
        // Offscreen image of the game's screen size that frames() draws into.
        screen = Image.createImage(GameMain.screenWidth, GameMain.screenHeight);
    }

    // the thread that runs MainCanvas.run, the frame loop, once it has begun to run it
    private static Thread loopThread() throws InterruptedException {
        while (true) {
            Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
            for (Thread thread : threads.keySet()) {
                for (StackTraceElement frame : threads.get(thread)) {
                    if (frame.getClassName().equals("MainCanvas") && frame.getMethodName().equals("run")) {
                        return thread;
                    }
                }
            }
            // MainCanvas.run may not have begun yet, so poll again.
            Thread.sleep(1);
        }
    }

    // n frames of the 50 ms loop: update, then draw
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameMain.update();
            GameMain.paintRender(screen.getGraphics());
        }
    }

    // a key held for a frame, released, and the frames that its script takes
    static void key(int key) {
        hold(key, 1);
    }

    static void hold(int key, int frames) {
        GameMain.pressKey(key);
        frames(frames);
        GameMain.releaseKey(key);
        frames(10);
    }

    // walks the player a number of tiles (4 frames a tile) with an arrow key
    static void walk(int key, int tiles) {
        // Two tiles hold the key for 7 frames; hold then runs 10 more frames with it released.
        hold(key, tiles * 4 - 1);
    }

    // from the title, once it has faded in, as the user starts a game: fire on "New game", then the fades
    static void newGame() {
        GameCanvas.showScreen(0, true);
        // 40 frames for the title to fade in; then fire (16), then 60 frames for the fades into
        // the map.
        frames(40);
        key(16);
        frames(60);
    }

    static int pixel(int x, int y) {
        int[] argb = new int[1];
        screen.getRGB(argb, 0, 1, x, y, 1, 1);
        // Drops alpha so the colours compare as 0xRRGGBB.
        return argb[0] & 0xFFFFFF;
    }

    // the player's place on the map shown: map, row, column
    static String player() {
        Actor3 p = GameState.world.getObject(GameState.player.flag);
        // getTileX is reported as the row and getTileY as the column, as "map:row,column".
        return GameState.world.getLayer() + ":" + p.getTileX() + "," + p.getTileY();
    }
}
