/**
 * Pairs a char array with an int id; no logic of its own.
 */
public final class NameEntry {
    public char[] chars;
    public int id;
}
