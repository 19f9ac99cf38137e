public final class Record3 {
	public byte kind;
	public boolean enabled;
	public short id;
}
