import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Screen 0 (linkIndex -1) takes its keys from the cache QuickSlots: a key pressed and released
// on it runs the scripts bound to that key, as GameMain hands the key on.
public class ScreenTest {
    private static final int KEY = 5, OTHER = 7;
    private QuickSlots savedSlots;
    private byte[] savedVariables;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        ByteArrayOutputStream vars = new ByteArrayOutputStream();
        FlagStore.write(new DataOutputStream(vars));
        savedVariables = vars.toByteArray();
        FlagStore.read(in(variables(3)), true);

        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeBoolean(false); o.writeShort(0); o.writeByte(3);
        o.writeByte(KEY); o.writeBoolean(false); setVariable(o, 0, 1);   // on press
        o.writeByte(KEY); o.writeBoolean(true); setVariable(o, 1, 2);    // on release
        o.writeByte(OTHER); o.writeBoolean(false); setVariable(o, 2, 9); // another key
        savedSlots = EventData.quickSlots;
        EventData.quickSlots = new QuickSlots();
        EventData.quickSlots.load(in(b));
        GameCanvas.loadLevel(0, false);
    }

    @After
    public void tearDown() throws Exception {
        EventData.quickSlots = savedSlots;
        FlagStore.read(new DataInputStream(new ByteArrayInputStream(savedVariables)), true);
    }

    @Test
    public void pressAndReleaseRunTheScriptsBoundToTheKey() {
        GameMain.setRenderStage(KEY);
        GameMain.resetRender();
        assertEquals(1, FlagStore.getValue(0));
        assertEquals(0, FlagStore.getValue(1));

        GameMain.applyRenderStage(KEY);
        GameMain.resetRender();
        assertEquals(2, FlagStore.getValue(1));
        assertEquals(0, FlagStore.getValue(2));
    }

    // NodeTree of one op 9: variables [v..v] set (kind 0) to a constant (mode 0)
    private static void setVariable(DataOutputStream o, int v, int value) throws IOException {
        o.writeShort(1);
        o.writeByte(9); o.writeShort(v); o.writeShort(v); o.writeByte(0); o.writeByte(0); o.writeInt(value);
    }

    private static ByteArrayOutputStream variables(int n) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeShort(n);
        for (int i = 0; i < n; i++) o.writeInt(0);
        return b;
    }

    private static DataInputStream in(ByteArrayOutputStream bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
