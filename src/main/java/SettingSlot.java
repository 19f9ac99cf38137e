// The four parts of the primary screen that one menu setting shows (-1: none)
public final class SettingSlot {
    public byte kind = -1;
    public byte value = -1;
    public byte extra = -1;
    public byte flags = -1;

    public SettingSlot(Settings2 owner) {
    }
}
