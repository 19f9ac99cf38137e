public final class ItemStats {
    public short hpBonus;
    public short mpBonus;
    public short atkBonus;
    public short defBonus;
    public short spdBonus;
    public short magBonus;
    public short hitBonus;
    public short evadeBonus;
    public byte tier;
    public byte grade;

    public ItemStats(Party owner) {
        super();
        this.hpBonus = -1;
        this.mpBonus = -1;
        this.atkBonus = 0;
        this.defBonus = 0;
        this.spdBonus = -1;
        this.magBonus = -1;
        this.hitBonus = 0;
        this.evadeBonus = 0;
        this.tier = 0;
        this.grade = 0;
    }

}
