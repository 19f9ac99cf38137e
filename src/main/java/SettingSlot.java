public final class SettingSlot {
}
