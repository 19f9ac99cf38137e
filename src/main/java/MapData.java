/*
 * Loads three byte-counted condition lists (zones, triggers and events, in that stream order) and
 * tests them together. isValid needs load first, because the arrays are null before it. It checks
 * triggers, then events, then zones, stops at the first false, and returns true when all three
 * lists are empty.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class MapData {
	private Condition2[] zones;
	private ToggleCondition[] triggers;
	private Condition[] events;

	public final void load(DataInputStream dataInputStream) throws IOException {
		// Each count is a signed byte that sizes its array before that array's entries are read.
		this.zones = new Condition2[dataInputStream.readByte()];

		int i;
		for(i = 0; i < this.zones.length; ++i) {
			this.zones[i] = new Condition2();
			this.zones[i].load(dataInputStream);
		}

		this.triggers = new ToggleCondition[dataInputStream.readByte()];

		for(i = 0; i < this.triggers.length; ++i) {
			this.triggers[i] = new ToggleCondition();
			this.triggers[i].readFrom(dataInputStream);
		}

		this.events = new Condition[dataInputStream.readByte()];

		for(i = 0; i < this.events.length; ++i) {
			this.events[i] = new Condition();
			this.events[i].read(dataInputStream);
		}

	}

	public final boolean isValid() {
		int i;
		ToggleCondition trigger;
		for(i = 0; i < this.triggers.length; ++i) {
			if(!(trigger = this.triggers[i]).matchesState()) {
				return false;
			}
		}

		for(i = 0; i < this.events.length; ++i) {
			Condition event;
			if(!(event = this.events[i]).evaluate()) {
				return false;
			}
		}

		for(i = 0; i < this.zones.length; ++i) {
			Condition2 zone;
			if(!(zone = this.zones[i]).evaluate()) {
				return false;
			}
		}

		return true;
	}
}
