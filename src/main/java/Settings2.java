/*
 * Holds five four-byte setting slots, a vector of weighted links, a two-byte array and a mode, and
 * writes or reads them in one fixed layout. With n links the record is 24 + 3n bytes: 20 for the
 * slots, 1 for the count, 3 per link, 2 for the array and 1 for the mode. So two links take 30
 * bytes.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Settings2 {
	public SettingSlot[] slots;
	public Vector entries;
	public byte[] bytes;
	public byte mode;

	public Settings2() {
		this.slots = new SettingSlot[5];
		this.entries = new Vector();
		this.bytes = new byte[] { 16, 5 };
		this.mode = -1;

		for (int i = 0; i < this.slots.length; ++i) {
			this.slots[i] = new SettingSlot(this);
		}

	}

	public final void save(DataOutputStream stream) throws IOException {
		int i;
		for (i = 0; i < this.slots.length; ++i) {
			stream.writeByte(this.slots[i].kind);
			stream.writeByte(this.slots[i].value);
			stream.writeByte(this.slots[i].extra);
			stream.writeByte(this.slots[i].flags);
		}

		stream.writeByte(this.entries.size());

		for (i = 0; i < this.entries.size(); ++i) {
			stream.writeShort(((Link2) this.entries.elementAt(i)).target);
			stream.writeByte(((Link2) this.entries.elementAt(i)).weight);
		}

		for (i = 0; i < this.bytes.length; ++i) {
			stream.writeByte(this.bytes[i]);
		}

		stream.writeByte(this.mode);
	}

	/**
	 * Links are appended to whatever the vector already holds, and the byte array is refilled at
	 * its existing length.
	 */
	public final void load(DataInputStream stream) throws IOException {
		int i;
		for (i = 0; i < this.slots.length; ++i) {
			this.slots[i].kind = stream.readByte();
			this.slots[i].value = stream.readByte();
			this.slots[i].extra = stream.readByte();
			this.slots[i].flags = stream.readByte();
		}

		i = stream.readByte();

		for (int j = 0; j < i; ++j) {
			Link2 link;
			(link = new Link2(this)).target = stream.readShort();
			link.weight = stream.readByte();
			this.entries.addElement(link);
		}

		for (int k = 0; k < this.bytes.length; ++k) {
			this.bytes[k] = stream.readByte();
		}

		this.mode = stream.readByte();
	}
}
