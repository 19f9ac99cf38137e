/*
 * Reads a UTF name and then a byte-counted list of DataTable records from a stream. It then offers
 * the name and bounds-checked record lookup. load must run before any lookup, since entries is
 * null until then.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class NamedGroup {
	private char[] text;
	public DataTable[] entries;

	public final void load(DataInputStream in) throws IOException {
		this.text = in.readUTF().toCharArray();
		// The count is one signed byte, so at most 127 records can be read.
		int count = in.readByte();
		this.entries = new DataTable[count];

		for (int i = 0; i < count; ++i) {
			(this.entries[i] = new DataTable()).read(in);
		}

	}

	public final String getName() {
		return new String(this.text);
	}

	public final boolean isValidIndex(int index) {
		return index >= 0 && index < this.entries.length;
	}

	public final DataTable getEntry(int index) {
		return this.isValidIndex(index) ? this.entries[index] : null;
	}
}
