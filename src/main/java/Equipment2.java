/*
 * Holds an item definition read from a binary stream after the fields that TextPair's load
 * consumes: a rank, two optional slot ids, an optional fixed id, five optional sub-records each
 * behind a presence flag, then kind, tier, price and two flags. The getters expose the loaded
 * values, and describeEffects turns the stat modifiers into display text using names from the save
 * header. load must run before the getters return meaningful data. Optional parts that are absent
 * stay null, and absent ids stay -1.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class Equipment2 extends TextPair {

    private short rank;
    private short[] slotIds = new short[2];
    private short fixedId = -1;
    private StatModifiers icon;
    private EffectSet model;
    private ModifierSet sound;
    private ItemList effect;
    private Modifiers extra;
    private byte kind;
    private byte tier;
    private int price;
    private boolean sellable;
    private boolean tradable;

    public void load(DataInputStream stream) throws IOException {
        // The parent's fields come first in the stream, so this read order must follow them.
        super.load(stream);
        this.rank = stream.readShort();
        for (int i = 0; i < this.slotIds.length; i++) {
            // Each slot is set to -1 before its presence flag is read, so reloading never keeps an
            // earlier id.
            this.slotIds[i] = -1;
            if (stream.readBoolean()) {
                this.slotIds[i] = stream.readShort();
            }
        }
        if (stream.readBoolean()) {
            this.fixedId = stream.readShort();
        }
        // Each optional sub-record is preceded by a boolean. The object is created only when that
        // flag is true, so its getter otherwise returns null.
        if (stream.readBoolean()) {
            this.icon = new StatModifiers();
            this.icon.read(stream);
        }
        if (stream.readBoolean()) {
            this.model = new EffectSet();
            this.model.load(stream);
        }
        if (stream.readBoolean()) {
            this.sound = new ModifierSet();
            this.sound.load(stream);
        }
        if (stream.readBoolean()) {
            this.effect = new ItemList();
            this.effect.load(stream);
        }
        if (stream.readBoolean()) {
            this.extra = new Modifiers();
            this.extra.load(stream);
        }
        // These fixed fields always follow the optional records, whichever flags were set.
        this.kind = stream.readByte();
        this.tier = stream.readByte();
        this.price = stream.readInt();
        this.sellable = stream.readBoolean();
        this.tradable = stream.readBoolean();
    }

    public final int getRank() {
        return this.rank;
    }

    // How many of the item one slot holds
    public int getMaxStack() {
        return 1;
    }

    public final short getSlotId(int slot) {
        // Slot numbers outside the array yield -1, the same value as an empty slot.
        short result = -1;
        if ((slot >= 0) && (slot < this.slotIds.length)) {
            result = this.slotIds[slot];
        }
        return result;
    }

    public final short getFixedId() {
        return this.fixedId;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getTier() {
        return this.tier;
    }

    public final int getQuality() {
        return this.kind;
    }

    public final int getWeight() {
        return this.tier;
    }

    public final int getPrice() {
        return this.price;
    }

    public final boolean isSellable() {
        return this.sellable;
    }

    public final boolean isTradable() {
        return this.tradable;
    }

    public final boolean isUsable() {
        return this.sellable;
    }

    public final boolean isEquippable() {
        return this.tradable;
    }

    public final StatModifiers getIcon() {
        return this.icon;
    }

    public final EffectSet getModel() {
        return this.model;
    }

    public final ModifierSet getSound() {
        return this.sound;
    }

    public final ItemList getEffect() {
        return this.effect;
    }

    public final Modifiers getExtra() {
        return this.extra;
    }

    /**
     * Joins one entry per non-zero modifier with no separator. It returns an empty string when
     * there is no icon or no modifier array, and zero values add nothing.
     */
    public final String describeEffects() {
        String str = "";
        CellInfo[] stats;
        if ((this.icon != null) && ((stats = this.icon.getModifiers()) != null))
        {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < stats.length; i++)
            {
                CellInfo s = stats[i];
                // Percent values are stored in tenths, and integer division drops the remainder,
                // so 125 prints as +12%.
                if (s.percent)
                {
                    if (s.value > 0)
                    {
                        // Positive values get an explicit plus sign. Negative values rely on the
                        // number's own minus sign, so -30 percent prints as -3%.
                        buf.append(new StringBuffer(String.valueOf(GameMain.saveManager.header.getName(s.type))).append("+").append(s.value / 10).append("%").toString());
                    }
                    else if (s.value < 0)
                    {
                        buf.append(new StringBuffer(String.valueOf(GameMain.saveManager.header.getName(s.type))).append(s.value / 10).append("%").toString());
                    }
                }
                else
                {
                    if (s.value > 0)
                    {
                        // Flat values print whole, e.g. 5 becomes +5.
                        buf.append(new StringBuffer(String.valueOf(GameMain.saveManager.header.getName(s.type))).append("+").append(s.value).toString());
                    }
                    else if (s.value < 0)
                    {
                        buf.append(new StringBuffer(String.valueOf(GameMain.saveManager.header.getName(s.type))).append(s.value).toString());
                    }
                }
            }
            str = buf.toString();
        }
        return str;
    }
}
