/*
 * Probes the classpath for numbered MIDI resources of four kinds and answers whether an id exists
 * for a kind. load counts, for each prefix, how many files /prefix0.mid, /prefix1.mid and so on
 * open in a row. The has checks then accept ids 0 to count-1, so before load runs every check
 * gives false.
 */
import java.io.IOException;
import java.io.InputStream;

// 声音表：启动时查出包里的背景音乐、背景音、旋律和音效（/bmg0.mid、/bsg0.mid、/me0.mid、/se0.mid ……，编号连续）
public final class EventManager {
    private static final String[] PREFIXES = {"bmg", "bsg", "me", "se"};
    private int[] counts = new int[PREFIXES.length];

    public final void load() {
        for (int i = 0; i < PREFIXES.length; i++) {
            InputStream in;

            counts[i] = 0;
            // The first missing number ends the count: with /se0.mid and /se2.mid but no /se1.mid,
            // se counts 1 and id 2 is rejected.
            while ((in = getClass().getResourceAsStream(new StringBuffer("/").append(PREFIXES[i]).append(counts[i]).append(".mid").toString())) != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                counts[i]++;
            }
        }
    }

    private boolean has(int kind, int id) {
        return id >= 0 && id < counts[kind];
    }

    public final boolean isBgm(int id) {
        return has(0, id);
    }

    public final boolean isBgs(int id) {
        return has(1, id);
    }

    public final boolean isMe(int id) {
        return has(2, id);
    }

    public final boolean isSe(int id) {
        return has(3, id);
    }
}
