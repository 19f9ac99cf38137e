/**
 * A kind byte with an enabled flag that starts out true.
 */
public final class Slot3 {
	public byte kind;
	public boolean enabled;

	public Slot3() {
		enabled = true;
	}
}
