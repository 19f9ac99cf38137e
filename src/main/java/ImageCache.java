/*
 * Keeps the shared images array and the per-id needed marks that decide which images stay loaded.
 * loadIndex reads /png.ini, a list of decimal image ids with one id per line, into enabledIds. It
 * then rebuilds the marks from that list and loads each marked image that is still null. setNeeded
 * changes single marks and releaseUnused drops unmarked images, while loadImage maps an id to the
 * resource /i<id>.png.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// image cache and lazy loading
public final class ImageCache {
   
    /**
     * Indexed by image id; it must be allocated before loadIndex, which sizes needed from its
     * length.
     */
    public static Image[] images;

    private static short[] enabledIds;
    private static boolean[] needed;

    public final void loadIndex() {
        needed = new boolean[images.length];
        InputStream fs;
        try {
            if ((fs = getClass().getResourceAsStream("/png.ini")) != null) {
                DataInputStream dis = new DataInputStream(fs);
                int n = 0;
                // available() is taken as the whole file length. The loop counts newlines to size
                // enabledIds as one entry per newline plus one for the last line.
                int len = dis.available();
                byte[] buf = new byte[len];
                for (int i = 0; i < len; i++) {
                    buf[i] = dis.readByte();
                    if (buf[i] == 0x0a) {
                        n++;
                    }
                }
                if (len > 0) {
                    n++;
                }
                String s = new String(buf);
                enabledIds = new short[n];
                int i = 0;
                while (s.length() != 0) {
                    int j = 0;
                    String tmp = s;
                    if ((j = s.indexOf(0x0a)) != -1) {
                        // j - 1 also drops the character before each newline, so lines are
                        // expected to end in carriage return plus newline; for example "12\r\n40"
                        // parses to 12 and 40.
                        tmp = s.substring(0, j - 1);
                        s = s.substring(j + 1);
                    } else {
                        s = "";
                    }
                    enabledIds[i++] = (short) Integer.parseInt(tmp);
                }
                dis.close();
                fs.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        applyIndex();
        loadNeeded();
    }

    /**
     * Clears every mark, then sets one mark for each id in enabledIds; an id outside the range of
     * images throws ArrayIndexOutOfBoundsException.
     */
    public static void applyIndex() {
        for (int i = 0; i < needed.length; i++) {
            needed[i] = false;
        }
        for (int i = 0; i < enabledIds.length; i++) {
            int id = enabledIds[i];
            needed[id] = true;
        }
    }

    /**
     * Indices out of range are ignored.
     */
    public static void setNeeded(int i, boolean need) {
        if (i >= 0 && i < needed.length) {
            needed[i] = need;
        }
    }

    /**
     * Only marked slots that are still null are loaded, so calling this again does not reload
     * images.
     */
    public static void loadNeeded() {
        for (int i = 0; i < images.length; i++) {
            if (needed[i]) {
                if (images[i] == null) {
                    images[i] = loadImage(i);
                }
            }
        }
    }

    /**
     * Nulls each unmarked slot so its image can be garbage collected, then empties DrawUtil's
     * cache.
     */
    public static void releaseUnused() {
        // the N7610 model keeps all images loaded
        if (GameMain.config.model.equals("n7610")) {
            return;
        }
        for (int i = 0; i < images.length; i++) {
            if (!needed[i]) {
                images[i] = null;
            }
        }
        DrawUtil.clearCache();
    }


    /**
     * While LayerRenderer.rendering is set, the id is first passed to
     * LayerRenderer.addPendingSlot.
     */
    public static Image loadImage(int id) {
        if (LayerRenderer.rendering) {
            LayerRenderer.addPendingSlot(id);
        }
        return createImage(new StringBuffer().append("i").append(id).toString());
    }

    /**
     * Adds .png when the name lacks it and roots the path at the resource root. Any failure prints
     * the name and stack trace and returns null, so callers can receive null images.
     */
    private static Image createImage(String imageName) {
        Image im = null;
        try {
            if (imageName.endsWith(".png")) {
                im = Image.createImage(new StringBuffer().append("/").append(imageName).toString());
            } else {
                im = Image.createImage(new StringBuffer().append("/").append(imageName).append(".png").toString());
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("Image name=").append(imageName).toString());
            ex.printStackTrace();
        }
        return im;
    }

}
