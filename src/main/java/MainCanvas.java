/*
 * A full-screen canvas that runs the game on its own thread once start is called. Each frame calls
 * GameMain.update, then paints and waits for the paint to finish, then sleeps for whatever is left
 * of 50 ms. stop clears the flag, and the loop exits when it next checks it. Key codes are turned
 * into the game's logical keys and passed on, and losing or regaining the screen pauses or resumes
 * sound.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The full-screen canvas: the frame loop, painting, and the phone's keys as the game's logical keys.
public final class MainCanvas extends Canvas implements Runnable {
    /**
     * 50 ms per frame caps the loop at 20 frames a second.
     */
    private static final int FRAME_MILLIS = 50;

    /**
     * volatile makes a stop() called on another thread visible to the loop thread.
     */
    private volatile boolean running;

    public MainCanvas() {
        setFullScreenMode(true);
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long begin = System.currentTimeMillis();

            GameMain.update();
            repaint();
            // serviceRepaints blocks until paint has run, so the frame's measured time includes
            // painting and the next update never overlaps a paint.
            serviceRepaints();

            // If update and paint took 30 ms, the loop sleeps 20 ms; if they took 60 ms, rest is
            // negative and the next frame starts at once.
            long rest = FRAME_MILLIS - (System.currentTimeMillis() - begin);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop thread for good.
                    return;
                }
            }
        }
    }

    protected final void paint(Graphics g) {
        GameMain.paintRender(g);
    }

    // digits 0-9 as 0-9, down 10, left 11, up 12, right 13, * 14, # 15, fire 16, left soft 17, right soft 18
    private int toLogicalKey(int keyCode) {
        // MIDP gives the digit keys consecutive codes, so subtracting KEY_NUM0 yields the digit
        // itself.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        switch (keyCode) {
            case KEY_STAR:
                return 14;
            case KEY_POUND:
                return 15;
            // These raw codes are checked before getGameAction, so those keys never map to a game
            // action instead.
            case -6:
                return 17;
            case -7:
                return 18;
        }
        // Digits have already returned above, so a digit key that the phone also maps to a
        // direction still counts as the digit.
        switch (getGameAction(keyCode)) {
            case DOWN:
                return 10;
            case LEFT:
                return 11;
            case UP:
                return 12;
            case RIGHT:
                return 13;
            case FIRE:
                return 16;
        }
        // -1 marks an unmapped key, which both key handlers ignore.
        return -1;
    }

    protected final void keyPressed(int keyCode) {
        int key = toLogicalKey(keyCode);
        if (key >= 0) {
            GameMain.pressKey(key);
        }
    }

    protected final void keyReleased(int keyCode) {
        int key = toLogicalKey(keyCode);
        if (key >= 0) {
            GameMain.releaseKey(key);
        }
    }

    protected final void hideNotify() {
        GameMain.pauseSound();
    }

    protected final void showNotify() {
        GameMain.resumeSound();
    }
}
