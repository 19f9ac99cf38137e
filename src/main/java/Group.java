/**
 * Holds an array of Group2 units, null until assigned.
 */
public final class Group {
	public Group2[] units;
}
