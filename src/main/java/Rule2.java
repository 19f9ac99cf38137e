/**
 * Plain record of flags, shorts, bytes and two Instruction references, all defaulting to false,
 * zero or null.
 */
public final class Rule2 {
    public boolean flagA;
    public short valueA;
    public byte byteA;
    public boolean flagB;
    public boolean flagC;
    public short valueB;
    public short valueC;
    public Instruction refA;
    public Instruction refB;
    public byte byteB;
}
