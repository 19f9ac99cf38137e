/*
 * Reads the ModuleList base fields, then reads one short and discards it.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ExtendedRecord extends ModuleList {
	public final void readFromStream(DataInputStream stream) throws IOException {
		super.readFromStream(stream);
		stream.readShort();
	}
}
