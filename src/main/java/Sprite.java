/**
 * Mutable sprite record with a two-element velocity array, a size, a label and an owner reference.
 */
public final class Sprite {
    public short[] velocity = new short[2];
    public byte kind;
    public byte state;
    public String label;
    public short width;
    public short height;
    public Instruction owner;
}
