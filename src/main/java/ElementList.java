/*
 * Reads a short count from the stream, then creates and loads that many Actor2 entries in order.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ElementList {
    public Actor2[] elements;

    public final void readFrom(DataInputStream r) throws IOException {
        int i = r.readShort();
        this.elements = new Actor2[i];

        for (int j = 0; j < i; j++) {
            this.elements[j] = new Actor2(0, 0);
            this.elements[j].load(r);
        }
    }
}
