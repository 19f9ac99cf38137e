/**
 * Mutable holder of two flags, two bytes, an EntityData built on this instance, and a byte-array
 * holder.
 */
public final class Action {
    public boolean flag;
    public byte index;
    public boolean flagB;
    public byte state;
    public EntityData payload = new EntityData(this);
    public Targets targets = new Targets();

    public static final class Targets {
        public byte[] data;
    }
}
