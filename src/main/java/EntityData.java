/**
 * Plain record of an entity's kind, short x and y, sprite, tileset and state byte.
 */
public final class EntityData {

    public byte kind;
    public short x;
    public short y;

    public EntityData(Action action) {}

    public Position sprite;
    public Instruction tileset;
    public byte state;
}
