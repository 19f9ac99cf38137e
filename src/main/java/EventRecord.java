public final class EventRecord {
    public byte kind;
    public boolean consumed;
    public int time;
}
