/*
 * Reads a record: the ModuleList base fields first, then a short id and an active flag, and then
 * map data only when a presence boolean is true; otherwise data stays null.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ComplexRecord extends ModuleList {
	public short id;
	public boolean active;
	public MapData data;

	public final void readFromStream(DataInputStream stream) throws IOException {
		super.readFromStream(stream);
		this.id = stream.readShort();
		this.active = stream.readBoolean();
		if (stream.readBoolean()) {
			this.data = new MapData();
			this.data.load(stream);
		}

	}
}
