/*
 * Extends the equipment record into a skill definition. load reads the parent's fields first, then
 * a bank index, a level, an optional target condition set, a range, two socket counts and a
 * byte-counted list of effect actions. Both name getters resolve text through the save manager's
 * bank for kind3. They fall back to "无" when the bank or the level entry is missing.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SkillTemplate extends Equipment2 {

    private byte kind3;
    private byte level;
    private ConditionSet target;
    private short range;
    private byte socketCount;
    private byte openSockets;
    public Action2[] effects;

    public final void load(DataInputStream stream) throws IOException {
        // The parent's whole record precedes the skill fields in the stream.
        super.load(stream);
        this.kind3 = stream.readByte();
        this.level = stream.readByte();
        if (stream.readBoolean()) {
            this.target = new ConditionSet();
            this.target.read(stream);
        }
        this.range = stream.readShort();
        this.socketCount = stream.readByte();
        this.openSockets = stream.readByte();
        // The effect count is a single byte, and a count of 0 leaves an empty array so
        // getEffectCount returns 0.
        byte count = stream.readByte();
        this.effects = new Action2[count];
        for (int i = 0; i < count; i++) {
            this.effects[i] = new Action2();
            this.effects[i].load(stream);
        }
    }

    public final int getKind3() {
        return this.kind3;
    }

    public final String getName() {
        // The bank check guards getBankAt against an out-of-range kind3.
        if (GameMain.saveManager.isValidBank(this.kind3)) {
            return GameMain.saveManager.getBankAt(this.kind3).getName();
        }
        return "无";
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getName2() {
        if (GameMain.saveManager.isValidBank(this.kind3)) {
            NamedGroup s = GameMain.saveManager.getBankAt(this.kind3);
            // level is used as an index into that bank's entries and is checked before its text is
            // read.
            if (s.isValidIndex(this.level)) {
                return s.getEntry(this.level).getText();
            }
        }
        return "无";
    }

    public final ConditionSet getTarget() {
        return this.target;
    }

    public final int getRange() {
        return this.range;
    }

    public final int getSocketCount() {
        return this.socketCount;
    }

    public final int getOpenSockets() {
        return this.openSockets;
    }

    public final int getEffectCount() {
        return this.effects.length;
    }

    public final Action2 getEffect(int index) {
        // Indices outside the array return null rather than throwing.
        if ((index >= 0) && (index < this.effects.length)) {
            return this.effects[index];
        }
        return null;
    }
}
