/*
 * Provides shared helpers for save streams, random numbers, rectangle overlap and a local
 * timestamp. checkHeader and writeHeader agree on one fixed int marker that starts a stream. The
 * rectangle helpers treat x/y as the top-left corner with width and height extending right and
 * down.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

public final class GameUtil {
    private static Random rnd = new Random(System.currentTimeMillis());
    public static ExpressionEvaluator cache = new ExpressionEvaluator();

    // reads the leading marker and closes the stream if it does not match
    public static boolean checkHeader(DataInputStream d) {
        // If the read fails, verifyCode stays 0 and the check fails. Once false is returned, the
        // stream is closed and must not be read.
        int verifyCode = 0;
        try {
            verifyCode = d.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (verifyCode != 275236) {
            try {
                d.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            return false;
        }
        return true;
    }

    public static void writeHeader(DataOutputStream d) {
        try {
            d.writeInt(275236);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int nextRandom() {
        // The unsigned shift clears the sign bit, giving 0..Integer.MAX_VALUE. Callers can then
        // use % without getting negative results.
        return rnd.nextInt() >>> 1;
    }

    public static boolean intersects(Rect r1, Rect r2) {
        // Edges are exclusive: rectangles that only touch along a side do not intersect.
        if (r1.x + r1.width <= r2.x || r1.x >= r2.x + r2.width || r1.y + r1.height <= r2.y || r1.y >= r2.y + r2.height) {
            return false;
        }
        return true;
    }

    /**
     * No overlap check is made. For disjoint rectangles the result width or height comes out zero
     * or negative, so callers should test intersects first.
     */
    public static void intersect(Rect result, Rect r1, Rect r2) {
        if (r1.y <= r2.y) {
            result.y = r2.y;
        } else {
            result.y = r1.y;
        }
        if (r1.y + r1.height >= r2.y + r2.height) {
            result.height = (short) ((r2.y + r2.height) - result.y);
        } else {
            result.height = (short) ((r1.y + r1.height) - result.y);
        }
        if (r1.x <= r2.x) {
            result.x = r2.x;
        } else {
            result.x = r1.x;
        }
        if (r1.x + r1.width >= r2.x + r2.width) {
            result.width = (short) ((r2.x + r2.width) - result.x);
        } else {
            result.width = (short) ((r1.x + r1.width) - result.x);
        }
    }

    public static Rect intersectRect(Rect r1, int x, int y, int w, int h) {
        Rect r2 = new Rect(x, y, w, h);
        Rect result = new Rect();
        intersect(result, r1, r2);
        return result;
    }

    /**
     * Directions 4–7 behave like 0–3. Any other value gives 0.
     */
    public static int getSideDistance(int dir, Rect a, Rect b) {
        switch (dir) {
            case 0:
            case 4:
                return (a.y + a.height) - b.y;
            case 1:
            case 5:
                return (b.x + b.width) - a.x;
            case 2:
            case 6:
                return (b.y + b.height) - a.y;
            case 3:
            case 7:
                return (a.x + a.width) - b.x;
            default:
                return 0;
        }
    }

    public static int gcd(int a, int b) {
        if (a < b) {
            int t = a;
            a = b;
            b = t;
        }
        // Euclid's algorithm after ordering a ≥ b. For 12 and 18: 18,12 → 12,6 → 6,0, giving 6.
        // With b as 0 the result is a.
        while (b != 0) {
            int c = a % b;
            a = b;
            b = c;
        }
        return a;
    }

    public static String getTimestamp() {
        StringBuffer buffer = new StringBuffer();
        Calendar c = Calendar.getInstance();
        // Calendar fields are year, zero-based month (hence +1), day, 24-hour hour, minute and
        // second. Parts are not zero-padded, so a time shows as 9:5:3.
        buffer.append(c.get(1));
        buffer.append("年");
        buffer.append(c.get(2) + 1);
        buffer.append("月");
        buffer.append(c.get(5));
        buffer.append("日");
        buffer.append(" ");
        buffer.append(c.get(11));
        buffer.append(":");
        buffer.append(c.get(12));
        buffer.append(":");
        buffer.append(c.get(13));
        return buffer.toString();
    }
}
