/**
 * Holds level and count bytes plus a short value; level starts at 0.
 */
public final class ByteShortRecord {
    public byte level;
    public byte count;
    public short value;

    public ByteShortRecord() {
        super();
        this.level = 0;
    }

}
