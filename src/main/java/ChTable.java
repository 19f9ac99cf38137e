import java.io.DataInputStream;
import java.io.IOException;

public final class ChTable {
    public Requirement[] entries;

    /*
     * Loads entries.
     */
	public final void load(DataInputStream in) throws IOException {
		// A leading UTF string is read and discarded before the entry count.
		in.readUTF().toCharArray();
		// A negative count makes the array allocation throw.
		short k = in.readShort();
		this.entries = new Requirement[k];
		
        for (int i = 0; i < k; i++) {
			this.entries[i] = new Requirement();
			this.entries[i].load(in);
		}

	}

    /*
     * Gets the number of entries.
     */
	public final int size() {
		return this.entries.length;
	}

    /*
     * Gets the entry at index, or null when out of range.
     */
	public final Requirement get(int index) {
		return index >= 0 && index < this.entries.length ? this.entries[index] : null;
	}

}
