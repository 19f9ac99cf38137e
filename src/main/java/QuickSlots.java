/*
 * Holds the scripts a screen binds to keys, with one ScriptRunner to run them. load fills three
 * parallel arrays, one entry per script. refresh makes this runner the one GameState and MapView
 * use, clears what is pending and starts the entry script. tick registers the runner again and
 * advances a running script. handleKey and tickKey start the script bound to a key on press or on
 * release, but only while no script runs.
 */
import java.io.DataInputStream;
import java.io.IOException;

// A screen's scripts (gsui.dat): Z started, S index, B n, n×{B key, Z onRelease, NodeTree}.
// Key -1 is the script run when the screen is entered.
public final class QuickSlots {
    public boolean started;
    public short index = -1;
    public NodeTree[] slots;
    private byte[] keys;
    private boolean[] onRelease;
    private ScriptRunner runner = new ScriptRunner();

    public final void load(DataInputStream in) throws IOException {
        this.started = in.readBoolean();
        this.index = in.readShort();
        int count = in.readByte();
        // slots, keys and onRelease share one index: entry i is script i, its key, and whether it
        // fires on release.
        this.slots = new NodeTree[count];
        this.keys = new byte[count];
        this.onRelease = new boolean[count];
        for (int i = 0; i < count; i++) {
            this.keys[i] = in.readByte();
            this.onRelease[i] = in.readBoolean();
            this.slots[i] = new NodeTree();
            this.slots[i].read(in);
        }
    }

    // The screen is entered: its entry script starts.
    public final void refresh() {
        this.handOn();
        this.reset();
        // The entry script is the one for key -1 fired on press; if none is bound, nothing starts.
        this.start(-1, false);
    }

    // The screen shown runs the map's and the battle's scripts in its runner.
    private void handOn() {
        GameState.setHandler(this.runner);
        MapView.setScriptRunner(this.runner);
    }

    public final void reset() {
        // Clears the runner's pending work; clearSelection below does exactly the same.
        this.runner.pending.clear();
    }

    public final void clearSelection() {
        this.runner.pending.clear();
    }

    public final boolean isBusy() {
        return this.runner.isRunning();
    }

    public final void tick() {
        // The runner is registered again every tick, so while this screen's script runs, GameState
        // and MapView use this runner.
        this.handOn();
        if (this.runner.isRunning()) {
            this.runner.execute();
        }
    }

    public final boolean canHandle(int key) {
        // Only the key is checked, not the press/release flag, so a key bound only on release
        // still counts as handled.
        if (this.slots == null || key == -1) {
            return false;
        }
        for (int i = 0; i < this.slots.length; i++) {
            if (this.keys[i] == key) {
                return true;
            }
        }
        return false;
    }

    public final void handleKey(int key) {
        // A key that arrives while a script runs is dropped, not queued.
        if (key != -1 && !this.runner.isRunning()) {
            this.start(key, false);
        }
    }

    public final void tickKey(int key) {
        if (key != -1 && !this.runner.isRunning()) {
            this.start(key, true);
        }
    }

    private void start(int key, boolean released) {
        if (this.slots == null) {
            return;
        }
        for (int i = 0; i < this.slots.length; i++) {
            // The first entry matching both key and phase wins: if key 5 has one script for press
            // and one for release, pressing starts the first and releasing starts the second.
            if (this.keys[i] == key && this.onRelease[i] == released) {
                // The runner's event is cleared, so the screen script never starts tied to a map
                // event left from an earlier run.
                this.runner.event = null;
                this.runner.start(this.slots[i]);
                return;
            }
        }
    }
}
