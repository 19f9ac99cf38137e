/**
 * Holds a sprite, its owner and a visibility flag that starts false.
 */
public final class SpriteHolder {
	public MapData sprite;
	public boolean visible;
	public Size owner;

	public SpriteHolder(TaskScheduler scheduler) {
		this.visible = false;
	}
}
