/**
 * Holds a short value starting at 0 and an enabled flag starting true.
 */
public final class Setting {
	public short value;
	public boolean enabled;

	public Setting() {
		this.value = 0;
		this.enabled = true;
	}
}
