// What this build of the game knows about the phone's platform: its billing channel,
// the link behind "qqhome", and whether a battle is on.
public final class Device {
    // channel 0 bills 2 yuan a message; any other sends one message for the whole price
    private static int channel = 0;
    private static String url = "http://wap.qq.com";

    public static String getUrl() {
        return url;
    }

    public static int getChannel() {
        return channel;
    }

    public static boolean isNoLevel() {
        return GameCanvas.isNoLevel();
    }
}
