/**
 * Amount record with a kind and a subtract flag; all fields are public and mutable.
 */
public final class Marker {
    public byte kind;
    public boolean subtract;
    public short amount;
}
