/**
 * Mutable data holder with no logic: a type, a value, and percent and subtract flags.
 */
public final class CellInfo {
public byte type;
public int value;
public boolean percent;
public boolean subtract;


}
