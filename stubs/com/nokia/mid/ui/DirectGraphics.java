/*
 * Stand-in for the Nokia UI API's DirectGraphics: draws an image flipped and rotated on
 * MIDP's own Graphics. The manipulation is a rotation in degrees counter-clockwise
 * (0, 90, 180, 270), applied first, plus the flags 8192 (flip horizontally) and 16384
 * (flip vertically), applied after it; these are the values DrawUtil passes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectGraphics {
    private static final int FLIP_HORIZONTAL = 8192;
    private static final int FLIP_VERTICAL = 16384;
    // MIDP transforms by clockwise quarter turns, plain and mirrored first
    private static final int[] TURNS = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
    private static final int[] MIRRORED_TURNS = {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270};

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        boolean flipH = (manipulation & FLIP_HORIZONTAL) != 0;
        boolean flipV = (manipulation & FLIP_VERTICAL) != 0;
        int clockwise = (360 - (manipulation & (FLIP_HORIZONTAL - 1)) % 360) % 360;
        if (flipH && flipV) { // both flips are a half turn
            clockwise = (clockwise + 180) % 360;
            flipH = flipV = false;
        }
        int transform;
        if (flipH || flipV) {
            // a flip after a turn is a mirror before the opposite turn
            transform = MIRRORED_TURNS[(((flipV ? 180 : 360) - clockwise) % 360) / 90];
        } else {
            transform = TURNS[clockwise / 90];
        }
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
