/*
 * Reads a section header (start, length, event count) and then that many MapEvents, in order, from
 * one stream. The constructor sets only the start and an empty event array, so a section that is
 * never loaded has no events and length 0.
 */
import java.io.DataInputStream;
import java.io.IOException;

// a stretch of a flash (LayerRenderer): the events that start at its first tick
public final class Section {
    private short start;
    private short length;
    public MapEvent[] events;

    public Section(int start) {
        this.start = (short) start;
        this.events = new MapEvent[0];
    }

    public final int getStart() {
        return this.start;
    }

    public final int getLength() {
        return this.length;
    }

    public final void load(DataInputStream stream) throws IOException {
        this.start = stream.readShort();
        this.length = stream.readShort();
        // The count is a signed byte, so at most 127 events; a negative count makes the array
        // creation throw NegativeArraySizeException.
        this.events = new MapEvent[stream.readByte()];
        for (int i = 0; i < this.events.length; i++) {
            this.events[i] = new MapEvent();
            this.events[i].load(stream);
        }
    }
}
