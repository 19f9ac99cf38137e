/**
 * Holds a kind byte and a target reference that starts at -1.
 */
public final class ByteRecord {
    public byte kind;
    short targetRef;
    
    public ByteRecord(Stats owner) {
        super();
        this.targetRef = -1;
    }

}
