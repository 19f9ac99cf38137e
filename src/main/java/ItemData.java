/*
 * Holds an item record filled by read: a UTF name, an optional id, seven optional sub-records each
 * guarded by a presence boolean, then a stage block read into the Stage created by the
 * constructor. The getters return what read stored. getName fails with a NullPointerException if
 * read has not run.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ItemData {

    private char[] name;
    private short id = -1;
    private StatModifiers icon;
    private StatModifiers model;
    private EffectSet stats;
    private ModifierSet effect;
    private Modifiers sound;
    private SaveReader extra;
    private StatModifiers drop;
    private Stage script;

    public ItemData(ListTable table) {
        // script is created here so read can fill it in place, and it exists even before read
        // runs.
        script = new Stage();
    }

    public final void read(DataInputStream stream) throws IOException {
        name = stream.readUTF().toCharArray();
        // id stays -1 when this flag is false.
        if (stream.readBoolean()) {
            this.id = stream.readShort();
        }
        // Each record is built only when its flag is true, so the matching getter otherwise
        // returns null.
        if (stream.readBoolean()) {
            this.icon = new StatModifiers();
            this.icon.read(stream);
        }
        if (stream.readBoolean()) {
            this.model = new StatModifiers();
            this.model.read(stream);
        }
        if (stream.readBoolean()) {
            this.stats = new EffectSet();
            this.stats.load(stream);
        }
        if (stream.readBoolean()) {
            this.effect = new ModifierSet();
            this.effect.load(stream);
        }
        if (stream.readBoolean()) {
            this.sound = new Modifiers();
            this.sound.load(stream);
        }
        if (stream.readBoolean()) {
            this.extra = new SaveReader();
            this.extra.read(stream);
        }
        if (stream.readBoolean()) {
            this.drop = new StatModifiers();
            this.drop.read(stream);
        }
        // The stage block has no presence flag and is always read last, into the same Stage
        // object.
        this.script.readStage(stream);
    }

    public final String getName() {
        // Builds a new String from the stored characters on every call.
        return new String(name);
    }

    public final short getId() {
        return id;
    }

    public final StatModifiers getIcon() {
        return icon;
    }

    public final EffectSet getStats() {
        return stats;
    }

    public final ModifierSet getEffect() {
        return effect;
    }

    public final Modifiers getSound() {
        return sound;
    }

    public final StatModifiers getDrop() {
        return drop;
    }

    public final Stage getScript() {
        return script;
    }
}
