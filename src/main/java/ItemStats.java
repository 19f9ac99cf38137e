/**
 * Holds move indexes and position offsets for a party side and a troop side, plus attack and
 * return step counts. The constructor sets every move index to -1 and every offset and step count
 * to 0.
 */
public final class ItemStats {
    public short partyAttackMove;
    public short partyReturnMove;
    public short partyOffsetX;
    public short partyOffsetY;
    public short troopAttackMove;
    public short troopReturnMove;
    public short troopOffsetX;
    public short troopOffsetY;
    public byte attackSteps;
    public byte returnSteps;

    public ItemStats(Party owner) {
        super();
        this.partyAttackMove = -1;
        this.partyReturnMove = -1;
        this.partyOffsetX = 0;
        this.partyOffsetY = 0;
        this.troopAttackMove = -1;
        this.troopReturnMove = -1;
        this.troopOffsetX = 0;
        this.troopOffsetY = 0;
        this.attackSteps = 0;
        this.returnSteps = 0;
    }

}
