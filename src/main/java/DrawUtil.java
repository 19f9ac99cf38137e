/*
 * Drawing helpers built around a shared digit buffer and the Nokia DirectGraphics API.
 * formatNumber splits an integer into decimal digits plus an optional sign code. transform draws
 * one region of an image under a Sprite transform: TRANS_NONE goes through Graphics.drawRegion,
 * and other transforms draw the whole image through DirectGraphics, offset and clipped so that
 * only the region shows at the anchor. rotations is a lookup table indexed by two transform codes,
 * and clearCache empties a shared Hashtable.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// matrix transformations

public final class DrawUtil {

    public static boolean enabled = true;
    /**
     * Set once at class load from the screen size GameMain holds at that moment.
     */
    public static ClipRect clipRect = new ClipRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
    // transform lookup table, indexed by two transform codes
    public final static byte[][] rotations = {
        {
            0, 1, 2, 3, 4, 5, 6, 7},
        {
            1, 0, 3, 2, 5, 4, 7, 6},
        {
            2, 3, 0, 1, 6, 7, 4, 5},
        {
            3, 2, 1, 0, 7, 6, 5, 4},
        {
            4, 6, 5, 7, 0, 2, 1, 3},
        {
            5, 7, 4, 6, 1, 3, 0, 2},
        {
            6, 4, 7, 5, 2, 0, 3, 1},
        {
            7, 5, 6, 4, 3, 1, 2, 0}
    };
    /**
     * Shared output of formatNumber, with sixteen entries: digits least significant first, then 10
     * when the number was negative or 11 for a positive number when lastVarying is set.
     */
    public static byte[] buffer;
    /**
     * Emptied by clearCache, which ImageCache.releaseUnused calls after it drops images.
     */
    private static Hashtable cache;

    static {
        buffer = new byte[16];
        cache = new Hashtable();
    }

    /**
     * Returns how many buffer entries were filled. Digits come out reversed: -305 gives 5,0,3,10
     * and length 4; 42 with lastVarying gives 2,4,11 and length 3; 0 gives a single 0 and length
     * 1, since zero is neither negative nor positive.
     */
    public static int formatNumber(boolean lastVarying, int varyingNumber) {
        int length = 0;
        boolean negative = false;
        boolean positive = false;
        // Works on the magnitude so that % 10 yields digits from 0 to 9.
        if (varyingNumber < 0) {
            negative = true;
            varyingNumber = -varyingNumber;
        } else if (varyingNumber > 0) {
            positive = true;
        }
        // A do-while emits at least one digit, which is how zero still produces 0.
        do {
            buffer[length++] = (byte) (varyingNumber % 10);
            varyingNumber /= 10;
        } while (varyingNumber > 0
                && length < 16);
        if (negative) {
            buffer[length++] = 10;
        } else if (lastVarying && positive) {
            buffer[length++] = 11;
        }
        return length;
    }

    // clear cached entries
    public static void clearCache() {
        cache.clear();
    }

    // identity function for scaling with no changes
    public static Image identity(Image im) {
        return im;
    }

    /**
     * Draws the w by h region at srcX,srcY of img, transformed and anchored at x,y. On the
     * DirectGraphics path the whole transformed image is drawn, with x,y shifted so the region
     * lands at the anchor, and the clip is narrowed to the region's rectangle on screen so the
     * rest of the image is hidden. The saved clip is applied again afterwards.
     */
    public static void transform(Graphics g, Image img, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
        // TRANS_NONE returns here, so the TRANS_NONE case in the switch below is not reached from
        // this method.
        if (transform == Sprite.TRANS_NONE) {
            g.drawRegion(img, srcX, srcY, w, h, transform, x, y, anchor);
            return;
        }
        // clip region origin before the image offset is applied
        int regionX = x;
        int regionY = y;
        int width = 0;
        int height = 0;
        // direction is 1 for the four transforms that keep the region's width and height, and 0
        // for the four quarter turns that swap them; the centering code uses it to pick which
        // image side is the drawn width.
        int direction = 0;
        int gfxTransform = 0;

        // gfxTransform holds Nokia DirectGraphics flip and rotation flags
        switch (transform) {
            case Sprite.TRANS_NONE:
                width = w;
                height = h;
                x -= srcX;
                y -= srcY;
                direction = 1;
                gfxTransform = 0;
                break;
            case Sprite.TRANS_MIRROR_ROT180:
                width = w;
                height = h;
                x -= srcX;
                // A vertical flip moves the region's top to imageHeight - srcY - h: with an image
                // 64 high, srcY 16 and h 8, y is reduced by 40.
                y -= img.getHeight() - srcY - h;
                direction = 1;
                gfxTransform = 16384;
                break;
            case Sprite.TRANS_MIRROR:
                width = w;
                height = h;
                x -= img.getWidth() - srcX - w;
                y -= srcY;
                direction = 1;
                gfxTransform = 8192;
                break;
            case Sprite.TRANS_ROT180:
                width = w;
                height = h;
                x -= img.getWidth() - srcX - w;
                y -= img.getHeight() - srcY - h;
                direction = 1;
                gfxTransform = 180;
                break;
            case Sprite.TRANS_MIRROR_ROT270:
                // Quarter turns swap the region's size on screen, so width takes h and height
                // takes w.
                width = h;
                height = w;
                x -= srcY;
                y -= srcX;
                gfxTransform = 8462;
                break;
            case Sprite.TRANS_ROT90:
                width = h;
                height = w;
                x -= img.getHeight() - srcY - h;
                y -= srcX;
                gfxTransform = 270;
                break;
            case Sprite.TRANS_ROT270:
                width = h;
                height = w;
                x -= srcY;
                y -= img.getWidth() - srcX - w;
                gfxTransform = 90;
                break;
            case Sprite.TRANS_MIRROR_ROT90:
                width = h;
                height = w;
                x -= img.getHeight() - srcY - h;
                y -= img.getWidth() - srcX - w;
                gfxTransform = 8282;
                break;
            default:
                break;
        }

        // Because drawImage gets the same anchor flags, it centres the whole transformed image on
        // x. The draw point is therefore moved by half the full image size minus half the region
        // size, while the clip origin moves back by half the region.
        if ((Graphics.HCENTER & anchor) != 0) {
            regionX -= width / 2;
            x += (direction == 1 ? img.getWidth() : img.getHeight()) / 2 - width / 2;
        } else if ((Graphics.RIGHT & anchor) != 0) {
            regionX -= width;
            x += width;
        }
        if ((Graphics.VCENTER & anchor) != 0) {
            regionY -= height / 2;
            y += (direction == 1 ? img.getHeight() : img.getWidth()) / 2 - height / 2;
        } else if ((Graphics.BOTTOM & anchor) != 0) {
            regionY -= height;
        }

        // The caller's clip is saved before it is narrowed, and the intersection keeps the draw
        // inside any clip already set.
        ClipRect rect = new ClipRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        Rect rect2 = GameUtil.intersectRect(rect, regionX, regionY, width, height);
        g.setClip(rect2.x, rect2.y, rect2.width, rect2.height);
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.drawImage(img, x, y, anchor, gfxTransform);
        // reset clip
        rect.applyClip(g);
    }
}
