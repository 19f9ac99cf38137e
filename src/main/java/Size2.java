/**
 * Holds a width and height, zero until set; the constructor keeps nothing from its argument.
 */
public final class Size2 {
    public int width;
    public int height;

    public Size2(UsageRecord sysInfo) {}
}
