/**
 * Holds a kind, a slot and an amount, with an Instruction detail created at construction.
 */
public final class RecordSlot {
    public byte kind;
    public short slot;
    public Instruction detail;
    
    public int amount;

    public RecordSlot() {
        super();
        this.detail = new Instruction();
    }

}
