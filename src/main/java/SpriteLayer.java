/*
 * Draws and animates one layer from a shared frame table, using a frame index read from a stream.
 * Each method checks the index with FrameTable.isValidIndex first. If the table rejects the index,
 * nothing is drawn, nothing advances, and getFrames returns null.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// 单个瓦片精灵层
public final class SpriteLayer {
    private short index = -1;            // 帧表索引
    private TimerState animator = new TimerState(); // 动画计时状态

    // 从流中读取
    public final void read(DataInputStream input) throws IOException {
        this.index = input.readShort();
    }

    // 绘制此层
    public final void draw(Graphics g, int x, int y) {
        if (FrameTable.isValidIndex(this.index)) {
            FrameTable.drawSequenceFrame(g, this.index, this.animator, x, y);
        }
    }

    // 获取帧表中的矩形集合
    public final Rect[] getFrames(int frameIndex) {
        if (FrameTable.isValidIndex(this.index)) {
            return FrameTable.getPartRects(this.index, 0);
        }
        return null;
    }

    // 更新动画
    public final void update() {
        // The timer is resumed before the sequence advances and paused after it, so each update is
        // bracketed by the pair.
        this.animator.resume();
        if (FrameTable.isValidIndex(this.index)) {
            FrameTable.advanceSequence(this.index, this.animator);
        }
        this.animator.pause();
    }
}
