/*
 * Reads one stage record: an optional ConditionSet behind a presence flag, a byte count of Action2
 * actors, a short time, and then the ModuleList script, which the getters expose.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Stage {
    /**
     * Stays null when the stream's flag is false, so getMap may return null.
     */
    private ConditionSet map;
    public Action2[] actors;
    private short time;
    private ModuleList script;

    public Stage() {
        // Created here so that getScript returns a list even before readStage runs.
        script = new ModuleList();
    }

    public final void readStage(DataInputStream in) throws IOException {
        if (in.readBoolean()) {
            map = new ConditionSet();
            map.read(in);
        }
        byte cnt = in.readByte();
        actors = new Action2[cnt];
        for (int i = 0; i < cnt; i++) {
            actors[i] = new Action2();
            actors[i].load(in);
        }
        time = in.readShort();
        script.readFromStream(in);
    }

    public final ConditionSet getMap() {
        return map;
    }

    public final int getTime() {
        return time;
    }

    public final ModuleList getScript() {
        return script;
    }
}
