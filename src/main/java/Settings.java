/**
 * Plain container of sound, vibration, display and progress settings as public fields.
 */
public final class Settings {
    public boolean soundOn;
    public short volume;
    public boolean vibrate;
    public short level;
    public short score;
    public boolean fullscreen;
    public short lives;
    public short stage;
}
