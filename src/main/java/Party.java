/*
 * Holds twelve Placement slots, one IndexList and an ItemStats config, all created up front and
 * filled in place by load. Static helpers pick pose or script ids. getPose uses a stat-based stand
 * pose for index 0, or when the indexed param is -1. The advance and return helpers prefer the
 * entity's selection values and fall back to param 0.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Party {
    private Placement[] slots;
    private IndexList[] sets;
    private ItemStats config;

    public Party() {
        slots = new Placement[12];
        sets = new IndexList[1];
        config = new ItemStats(this);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Placement(this);
        }
        for (int i = 0; i < sets.length; i++) {
            sets[i] = new IndexList();
        }
    }

    public final ItemStats getConfig() {
        return config;
    }

    public final Placement getSlot(int index) {
        if (index >= 0 && index < slots.length) {
            return slots[index];
        }
        else
            return null;
    }

    // 总值不超过30%时优先取参数1,否则取参数0
    private static short getStandPose(CharacterStats stats) {
        byte selfCamp = GameMain.saveManager.getRules().hpIndex;
        GameData m;
        MapData2 header = (m = GameMain.saveManager).header;
        // The threshold is 30% of the formatted total for the camp's label, using integer
        // division. A total of 250 gives 75, so a current value of 75 or less counts as weak.
        int threshold = TextFormula.format(stats.totals, null, header.getLabel(selfCamp)) * 30 / 100;
        boolean attackWeak;
        if ((attackWeak = stats.getTotalAt(selfCamp) <= threshold)) {
            short value;
            // Param 1 is used only when it is set; otherwise a weak character also falls back to
            // param 0.
            if ((value = stats.source.getParam(1)) != -1) {
                return stats.source.getParam(1);
            }
        }
        return stats.source.getParam(0);
    }

    public static short getPose(CharacterStats stats, int index) {
        short scriptId;
        if (index == 0) {
            scriptId = getStandPose(stats);
        }
        else if ((scriptId = stats.source.getParam(index)) == -1) {
            scriptId = getStandPose(stats);
        }
        return scriptId;
    }

    /**
     * 获取脚本起始、结束标签
     */
    public static short getAdvancePose(EntityDef entity) {
        short offset;
        // Reading primary needs the entity's state to hold a Selection, which EntityDef.load
        // creates only for mode 0.
        if ((offset = entity.getState().primary.first) == -1) {
            offset = entity.getParam(0);
        }
        return offset;
    }

    public static short getReturnPose(EntityDef entity) {
        short addition;
        if ((addition = entity.getState().primary.second) == -1) {
            addition = entity.getParam(0);
        }
        return addition;
    }

    /**
     * The read order is fixed: four shorts for each of the twelve slots, each IndexList, then
     * eight shorts and two bytes of config.
     */
    public final void load(DataInputStream is) throws IOException {
        for (int i = 0; i < slots.length; i++) {
            slots[i].slotIndex = is.readShort();
            slots[i].groupIndex = is.readShort();
            slots[i].frameIndex = is.readShort();
            slots[i].variantIndex = is.readShort();
        }
        for (int i = 0; i < sets.length; i++) {
            sets[i].read(is);
        }
        config.partyAttackMove = is.readShort();
        config.partyReturnMove = is.readShort();
        config.partyOffsetX = is.readShort();
        config.partyOffsetY = is.readShort();
        config.troopAttackMove = is.readShort();
        config.troopReturnMove = is.readShort();
        config.troopOffsetX = is.readShort();
        config.troopOffsetY = is.readShort();
        config.attackSteps = is.readByte();
        config.returnSteps = is.readByte();
    }
}
