/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), a device vendor's library that no
 * registry serves. DrawUtil only asks it for a DirectGraphics over a MIDP Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
