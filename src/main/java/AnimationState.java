/**
 * Holds a two-entry short frame array and a looping flag, which is true by default.
 */
public final class AnimationState {
    public short[] frames = new short[2];
    public boolean looping = true;
}
