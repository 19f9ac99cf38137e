/**
 * Plain holder; fields default to zero and false.
 */
public final class Record3 {
	public byte kind;
	public boolean subtract;
	public short amount;
}
