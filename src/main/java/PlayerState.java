/**
 * Pairs a freshly created Instruction with a visibility flag that starts true.
 */
public final class PlayerState {
	public Instruction stats;
    public boolean visible;
    
    public PlayerState() {
        stats = new Instruction();
        visible = true;
    }
}
