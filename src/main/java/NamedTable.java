/*
 * Extends the four-string TextPair with a table. After the strings come an optional default index,
 * a width, a height, and a short-counted list of Position rows.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class NamedTable extends TextPair {
	public short defaultIndex = -1;
	public short width;
	public short height;
	public Position[] rows;

	public final void load(DataInputStream stream) throws IOException {
		super.load(stream);
		// defaultIndex keeps -1 when this presence boolean is false.
		if (stream.readBoolean()) {
			this.defaultIndex = stream.readShort();
		}

		this.width = stream.readShort();
		this.height = stream.readShort();
		short count = stream.readShort();
		this.rows = new Position[count];

		for (int i = 0; i < count; ++i) {
			this.rows[i] = new Position();
			this.rows[i].load(stream);
		}

	}

	public final int rowCount() {
		return this.rows.length;
	}

	/**
	 * An out-of-range index gives null instead of throwing.
	 */
	public final Position getRow(int index) {
		return index >= 0 && index < this.rows.length ? this.rows[index] : null;
	}
}
