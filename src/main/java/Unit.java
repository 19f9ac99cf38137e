/*
 * Holds one unit's current position, the base position it resets to, its flags, and three
 * animation tracks for move, attack and effect. It also keeps a list of path tracks rebuilt from
 * effect templates. The queue methods only reassign a track's animation and repeat count.
 */
import java.util.Vector;

public final class Unit {
	public short baseX;
	public short baseY;
	public byte type;
	public boolean active;
	public boolean visible;
	public short x;
	public short y;
	public Slot4 moveTrack;
	public Slot4 attackTrack;
	public Slot4 effectTrack;
	public Vector paths;

	public final void resetPosition() {
		this.x = this.baseX;
		this.y = this.baseY;
	}

	/**
	 * Clears and rebuilds the path list: one looping track (repeat -1) per effect whose template
	 * has a linkB other than -1. Effects without a template add nothing.
	 */
	public final void loadPaths(Vector effects) {
		this.paths.removeAllElements();

		for (int i = 0; i < effects.size(); ++i) {
			EntityDef2 template;
			if ((template = ((ItemSlot4) effects.elementAt(i)).template) != null) {
				short linkId;
				if ((linkId = template.linkB) != -1) {
					Slot4 track;
					(track = new Slot4(this)).assign(linkId, -1);
					this.paths.addElement(track);
				}
			}
		}

	}

	public final void queueMove(short animId, int repeat) {
		this.moveTrack.assign(animId, repeat);
	}

	public final void queueAttack(short animId, int repeat) {
		this.attackTrack.assign(animId, repeat);
	}

	public final void queueEffect(short animId, int repeat) {
		this.effectTrack.assign(animId, repeat);
	}

	/**
	 * Coordinates are narrowed to short and the type to byte.
	 */
	public Unit(ActorPool pool, int startX, int startY, int unitType) {
		this.paths = new Vector();
		this.baseX = (short) startX;
		this.baseY = (short) startY;
		this.type = (byte) unitType;
		this.moveTrack = new Slot4(this);
		this.attackTrack = new Slot4(this);
		this.effectTrack = new Slot4(this);
	}
}
