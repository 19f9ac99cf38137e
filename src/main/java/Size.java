public final class Size {
    public byte width;
    public byte height;
}
