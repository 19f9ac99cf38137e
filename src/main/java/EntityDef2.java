/*
 * Reads one entity definition from a binary stream, after the fields that TextPair loads: a type
 * id, then a run of optional sections, each preceded by a boolean presence flag. Absent links stay
 * -1 and absent sections stay null, so code that uses them must check for null. The reads must
 * follow the writer's order exactly, because any shift misaligns every later field.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class EntityDef2 extends TextPair
{
    public short typeId;
    public short linkA = -1;
    public short linkB = -1;
    public StatModifiers startPos;
    public StatModifiers endPos;
    public EffectSet shape;
    public ModifierSet motion;
    private ItemList stats;
    public Modifiers behavior;
    private SaveReader sound;
    public byte direction;
    /**
     * Allocated up front, unlike the optional sections, because its data is always present at the
     * end of the record.
     */
    public Tile animation = new Tile();

    public final void load(DataInputStream in)
    throws IOException
    {
        super.load(in);
        typeId = in.readShort();

        if (in.readBoolean())
        {
            linkA = in.readShort();
        }

        if (in.readBoolean())
        {
            linkB = in.readShort();
        }

        if (in.readBoolean())
        {
            startPos = new StatModifiers();
            startPos.read(in);
        }

        if (in.readBoolean())
        {
            endPos = new StatModifiers();
            endPos.read(in);
        }

        if (in.readBoolean())
        {
            shape = new EffectSet();
            shape.load(in);
        }

        if (in.readBoolean())
        {
            motion = new ModifierSet();
            motion.load(in);
        }

        if (in.readBoolean())
        {
            stats = new ItemList();
            stats.load(in);
        }

        if (in.readBoolean())
        {
            behavior = new Modifiers();
            behavior.load(in);
        }

        if (in.readBoolean())
        {
            sound = new SaveReader();
            sound.read(in);
        }

        direction = in.readByte();
        // This flag is read only to keep the stream aligned, and its value is discarded before the
        // animation data.
        in.readBoolean();
        animation.load(in);
    }
}
