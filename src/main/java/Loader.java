/*
 * Its load reads two shorts from the stream and keeps neither of them.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Loader {
	public Loader(SaveReader reader) {
	}

	public final void load(DataInputStream stream) throws IOException {
		stream.readShort();
		stream.readShort();
	}
}
