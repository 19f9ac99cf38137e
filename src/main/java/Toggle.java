/**
 * Holds min and max Instruction bounds with a mode and priority; a new instance gets fresh bounds
 * and starts enabled and visible.
 */
public final class Toggle {
    public Instruction minBounds;
    public Instruction maxBounds;
    public byte mode;
    public boolean enabled;
    public short priority;
    public boolean visible;

    public Toggle() {
        this.minBounds = new Instruction();
        this.maxBounds = new Instruction();
        this.enabled = true;
        this.visible = true;
    }
}
