/**
 * Mutable holder for one text string, null until assigned.
 */
public final class Label2 {
    public String text;
}
