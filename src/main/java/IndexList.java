public final class IndexList {
    public short[] indices;
}
