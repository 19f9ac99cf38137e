/*
 * Paints one image layer through LayerRenderer using this object's FrameTimer, and does nothing
 * when no image is set.
 */
import javax.microedition.lcdui.Graphics;

public final class Renderable {
    LayerRenderer image; // 渲染图片
    FrameTimer offset = new FrameTimer();
    boolean visible;
    int frame;
    boolean flipped;
    byte[] data;

    public final void paint(Graphics g, int layer, int x, int y) {
        if (image != null) {
            // Layer 0 paints image layer 0; any other value paints layer 1.
            if (layer == 0)
                image.paintLayer(g, offset, 0, x, y, true);
            else
                image.paintLayer(g, offset, 1, x, y, true);
        }
    }
}
