/*
 * Holds every animation frame sequence as a raw byte record loaded once from a stream, and draws
 * or measures those records through ShapeData. Byte 0 of a record selects a short header (type 0,
 * 7 bytes, one-byte geometry) or a long one (11 bytes, two-byte big-endian geometry). After the
 * header come 3-byte parts, each a big-endian sprite index followed by a duration byte. Playback
 * state lives in the caller's TimerState: the drawing methods read its phase as the current part
 * and advance it by that part's duration, and they reset the phase to 0 when it is out of range.
 * load must run before any other method, since they all index the static array.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class FrameTable
{
    /**
     * One record per frame sequence; index 0 holds the type byte that load writes back, and the
     * remaining bytes are copied verbatim from the stream.
     */
    private static byte[][] frameData;

    public FrameTable()
    {
    }

    /**
     * Rejects negative ids and ids past the end, so callers can test a sentinel id before
     * indexing.
     */
    public static boolean isValid(int frame)
    {
        return frame >= 0 && frame < frameData.length;
    }

    public static boolean isValidIndex(int frame)
    {
        return isValid(frame);
    }

    public static int getPartX(int frameIdx)
    {
        // Type 0 stores x as one signed byte at index 3. Other types store a signed big-endian
        // short at 3-4, so bytes 0xFF,0x9C give -256 | 156 = -100.
        return frameData[frameIdx][0] == 0 ? frameData[frameIdx][3] : (short)(frameData[frameIdx][3] << 8 | frameData[frameIdx][4] & 255);
    }

    public static int getPartY(int frameIdx)
    {
        return frameData[frameIdx][0] == 0 ? frameData[frameIdx][4] : (short)(frameData[frameIdx][5] << 8 | frameData[frameIdx][6] & 255);
    }

    public static int getPartWidth(int frameIdx)
    {
        // Width is unsigned in type 0 (byte 5 masked to 0..255) but is a signed short at 7-8
        // otherwise; height at 247 follows the same pattern.
        return frameData[frameIdx][0] == 0 ? frameData[frameIdx][5] & 255 : (short)(frameData[frameIdx][7] << 8 | frameData[frameIdx][8] & 255);
    }

    public static int getPartHeight(int frameIdx)
    {
        return frameData[frameIdx][0] == 0 ? frameData[frameIdx][6] & 255 : (short)(frameData[frameIdx][9] << 8 | frameData[frameIdx][10] & 255);
    }

    /**
     * Advances the timer by the current part's duration without drawing, so a sequence keeps time
     * while hidden.
     */
    public static void advanceSequence(int frame, TimerState state)
    {
        int partCount = 0;
        int offset = 0;

        if (frameData[frame][0] == 0)
        {
            // The part count comes from the record length: a 16-byte type 0 record has (16-7)/3 =
            // 3 parts.
            partCount = (frameData[frame].length - 7) / 3;
            offset = 7;
        }
        else
        {
            partCount = (frameData[frame].length - 11) / 3;
            offset = 11;
        }

        int seq = state.getPhase();

        if (seq >= 0 && seq < partCount)
        {
            // The duration is the third byte of the part, and it is passed together with the part
            // count.
            state.advance(frameData[frame][offset + seq * 3 + 2], partCount);
        }
        else
        {
            state.setPhase(0);
        }
    }

    /**
     * Draws and advances only while the timer reports looping. Otherwise nothing is drawn and the
     * timer is left untouched.
     */
    public static void drawSequenceFrame(Graphics g, int frame, TimerState state, int x, int y)
    {
        int partCount = 0;
        int offset = 0;

        if (frameData[frame][0] == 0)
        {
            partCount = (frameData[frame].length - 7) / 3;
            offset = 7;
        }
        else
        {
            partCount = (frameData[frame].length - 11) / 3;
            offset = 11;
        }

        if (state.isLooping())
        {
            int seq = state.getPhase();

            if (seq >= 0 && seq < partCount)
            {
                int index = offset + seq * 3;
                // The sprite index is rebuilt big-endian from the first two part bytes. Header
                // bytes 1 and 2 (the second masked to 0..255) go to ShapeData.draw unchanged.
                short spriteIdx = (short)(frameData[frame][index] << 8 | frameData[frame][index + 1] & 255);
                ShapeData.draw(g, spriteIdx, x, y, frameData[frame][1], frameData[frame][2] & 255);
                state.advance(frameData[frame][index + 2], partCount);
            }
            else
            {
                state.setPhase(0);
            }
        }
    }

    /**
     * Draws one chosen part without touching any timer; an index outside 0..partCount-1 draws
     * nothing.
     */
    public static void drawFrame(Graphics g, int frame, int partIdx, int x, int y)
    {
        int partCount = 0;
        int offset = 0;

        if (frameData[frame][0] == 0)
        {
            partCount = (frameData[frame].length - 7) / 3;
            offset = 7;
        }
        else
        {
            partCount = (frameData[frame].length - 11) / 3;
            offset = 11;
        }

        if (partIdx >= 0 && partIdx < partCount)
        {
            int index = offset + partIdx * 3;
            short spriteIdx = (short)(frameData[frame][index] << 8 | frameData[frame][index + 1] & 255);
            ShapeData.draw(g, spriteIdx, x, y, frameData[frame][1], frameData[frame][2] & 255);
        }
    }

    /**
     * Same as drawSequenceFrame, under the drawFrame name.
     */
    public static void drawFrame(Graphics g, int frame, TimerState state, int x, int y)
    {
        drawSequenceFrame(g, frame, state, x, y);
    }

    /**
     * Positions the timer from an absolute tick count instead of stepping it, then draws that part
     * without advancing, so the caller drives the animation by changing buffer.
     */
    public static void drawCycledFrame(Graphics g, int frame, TimerState state, int x, int y, int count, int buffer)
    {
        int partCount = 0;
        int offset = 0;

        if (frameData[frame][0] == 0)
        {
            partCount = (frameData[frame].length - 7) / 3;
            offset = 7;
        }
        else
        {
            partCount = (frameData[frame].length - 11) / 3;
            offset = 11;
        }

        // Each part lasts duration+1 ticks, so the cycle length is the sum of those values over
        // all parts.
        int totalTicks = 0;

        for (int i = 0; i < partCount; ++i)
        {
            totalTicks += frameData[frame][offset + i * 3 + 2] + 1;
        }

        // Only when count is below the part count is the start shifted by the ticks of the first
        // count parts; otherwise buffer is used as given.
        for (int i = 0; i < count; ++i)
        {
            if (count < partCount)
            {
                buffer += frameData[frame][offset + i * 3 + 2] + 1;
            }
        }

        // With durations 1,2,0 the parts take 2,3,1 ticks, for a total of 6. With count 1 and
        // buffer 7, the shift adds 2 to make 9, and 9 % 6 = 3. Tick 3 falls in part 1 at tick 1,
        // because part 0 covers ticks 0-1.
        int step = buffer % totalTicks;
        int currentTick = 0;

        for (int p = 0; p < partCount; ++p)
        {
            int repeat = frameData[frame][offset + p * 3 + 2] + 1;

            for (int t = 0; t < repeat; ++t)
            {
                if (step == currentTick)
                {
                    state.setPhase(p);
                    state.setTick(t);
                }

                ++currentTick;
            }
        }

        // If no tick matched, the timer keeps its previous phase, which is still range-checked
        // here.
        int seq = state.getPhase();

        if (seq >= 0 && seq < partCount)
        {
            int index = offset + seq * 3;
            short spriteIdx = (short)(frameData[frame][index] << 8 | frameData[frame][index + 1] & 255);
            ShapeData.draw(g, spriteIdx, x, y, frameData[frame][1], frameData[frame][2] & 255);
        }
        else
        {
            state.setPhase(0);
        }
    }

    /**
     * Draws a number with a digit-strip sprite. The current part's sprite is split into 12
     * equal-width cells, and each digit position is clipped to one cell while the sprite is
     * shifted left by the cell index read from DrawUtil.buffer. It returns the digit count that
     * formatNumber reported.
     */
    public static int drawNumber(Graphics g, int frame, int align, boolean showPlus, int number, Rect rect, TimerState state, int x, int y)
    {
        int partCount = 0;
        int offset = 0;

        if (frameData[frame][0] == 0)
        {
            partCount = (frameData[frame].length - 7) / 3;
            offset = 7;
        }
        else
        {
            partCount = (frameData[frame].length - 11) / 3;
            offset = 11;
        }

        int length = DrawUtil.formatNumber(showPlus, number);
        int seq = state.getPhase();

        if (seq >= 0 && seq < partCount)
        {
            int index = offset + seq * 3;
            short spriteIdx = (short)(frameData[frame][index] << 8 | frameData[frame][index + 1] & 255);
            int minX = ShapeData.getMinX(spriteIdx);
            int minY = ShapeData.getMinY(spriteIdx);
            int digitWidth = ShapeData.getWidth(spriteIdx) / 12;
            int height = ShapeData.getHeight(spriteIdx);
            int drawX = 0;

            // Digits are placed right to left, position i being i cells left of drawX. A width of
            // 120 gives 10-pixel cells, so with align 0 and 3 digits drawX is x+20 and the number
            // starts at x. Any other align fixes the right edge at x + 8 cells.
            if (align == 0)
            {
                drawX = x + (length - 1) * digitWidth;
            }
            else
            {
                drawX = x + digitWidth * 8;
            }

            for (int i = 0; i < length; ++i)
            {
                // Each digit's clip is its own cell intersected with rect, so only one glyph of
                // the strip shows.
                Rect clipRect = GameUtil.intersectRect(rect, drawX - i * digitWidth, y, digitWidth, height);
                g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

                ShapeData.draw(g, spriteIdx, drawX - minX - i * digitWidth - DrawUtil.buffer[i] * digitWidth, y - minY, frameData[frame][1], frameData[frame][2] & 255);
            }

            state.advance(frameData[frame][index + 2], partCount);
        }
        else
        {
            state.setPhase(0);
        }

        // The clip is restored to rect on every path, including when the phase was out of range
        // and nothing was drawn.
        g.setClip(rect.x, rect.y, rect.width, rect.height);
        return length;
    }

    /**
     * Returns ShapeData's rectangles for the given part's sprite, or null when the part index is
     * out of range.
     */
    public static Rect[] getPartRects(int frameIdx, int partIdx)
    {
        int partCount = 0;
        int offset = 0;

        if (frameData[frameIdx][0] == 0)
        {
            partCount = (frameData[frameIdx].length - 7) / 3;
            offset = 7;
        }
        else
        {
            partCount = (frameData[frameIdx].length - 11) / 3;
            offset = 11;
        }

        if (partIdx >= 0 && partIdx < partCount)
        {
            int index = offset + partIdx * 3;
            short spriteIdx = (short)(frameData[frameIdx][index] << 8 | frameData[frameIdx][index + 1] & 255);
            return ShapeData.getRects(spriteIdx);
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads a short frame count, then for each record its part count, its type byte and the
     * remaining header-plus-parts bytes.
     */
    public static void load(DataInputStream in)
    throws IOException
    {
        short frameCount = in.readShort();
        frameData = new byte[frameCount][];

        for (int i = 0; i < frameCount; ++i)
        {
            short partCount = in.readShort();
            byte type = in.readByte();
            int frameLength = 0;

            // Type 0 frames carry a 7-byte header, others 11 bytes; each part takes 3 bytes.
            if (type == 0)
            {
                frameLength = 7 + partCount * 3;
            }
            else
            {
                frameLength = 11 + partCount * 3;
            }

            // The type is stored at index 0 so the readers can choose the layout. readFully fills
            // the rest: type 0 with 2 parts gives 13 bytes, 12 of them read here.
            frameData[i] = new byte[frameLength];
            frameData[i][0] = type;
            in.readFully(frameData[i], 1, frameLength - 1);
        }
    }
}
