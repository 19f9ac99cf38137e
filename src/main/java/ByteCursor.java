/**
 * Walks a byte array using a position, a mark and a start index, and reset zeros all three
 * together. peek returns the byte at the position, or -1 when the position lies outside the array.
 * atEnd is true only when the position equals the array length. isSpecial needs a position inside
 * the array and tests whether that byte lies between 22 and 34 inclusive.
 */
public final class ByteCursor {
    public boolean valid = true; // canUse
    public boolean closed = false;
    public byte[] data;
    public short position;
    public short mark;
    public short start;

    public final void reset() {
        position = 0;
        mark = 0;
        start = 0;
    }

    public final int peek() {
        if (position >= 0 && position < data.length) {
            return data[position];
        }
        return -1;
    }

    public final boolean atEnd() {
        if (position == data.length) {
            return true;
        }
        return false;
    }

    public final boolean isSpecial() {
        if (data[position] >= 22 && data[position] <= 34) {
            return true;
        }
        return false;
    }
}
