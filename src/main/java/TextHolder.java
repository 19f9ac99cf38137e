/**
 * Mutable holder for one String, which is null until assigned.
 */
public final class TextHolder {

    public String text;
}
