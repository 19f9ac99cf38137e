public final class Marker {
    public byte kind;
    public boolean active;
    public short pos;
}
