/**
 * On flag plus a byte mode that starts at -1.
 */
public final class Toggle3 {
    public boolean on;
    public byte mode;

    public Toggle3() {
        mode = -1;
    }
}
