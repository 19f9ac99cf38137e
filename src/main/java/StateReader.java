/*
 * Reads state into an ItemList: load delegates to readState, which reads and discards one leading
 * byte and passes the rest of the stream to the list.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class StateReader {
    private ItemList reader;

    public StateReader(SaveReader owner) {
        reader = new ItemList();
    }

    public final void readState(DataInputStream in) throws IOException {
        in.readByte();
        reader.load(in);
    }

    public final void load(DataInputStream in) throws IOException {
        readState(in);
    }
}
