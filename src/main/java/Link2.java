/**
 * Link record holding a short target and a byte weight, both zero on construction.
 */
public final class Link2 {
    public short target;
    public byte weight;

    public Link2(Settings2 owner) {
    }
}
