/*
 * Plays a timed layer animation. read loads sections, each with a start frame and events, and sets
 * totalLength to the furthest section end. On each frame a FrameTimer's count selects the active
 * events; paintLayer draws them for one depth, or paintCell draws both depths, and the timer is
 * then advanced. collectFlags gathers movement, tint and overlay state for the same frame, and any
 * overlay colour it finds replaces normal drawing with a flat fill. View position, camera offsets,
 * the overlay colour and pending image slots are static, so every instance shares them.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 레이어 렌더링 시스템.
 * Section 목록을 시간 순으로 보유하고 해당 시점의 이벤트를 그린다.
 */
public final class LayerRenderer {
    /**
     * True only while paintLayer is running.
     */
    public static boolean rendering;
    private Section[] sections;
    /**
     * Largest section start plus length; timer counts at or beyond it reset the timer.
     */
    private int totalLength;
    
    // 뷰 좌표
    private static int viewX = 0;
    private static int viewY = 0;
    
    // 오버레이 색상
    private static Color overlayColor = null;
    
    // Camera/Offset X, Y
    private static int[] offsetsX = new int[1];
    /**
     * One pair of camera offsets per slot; repeating events are drawn once per slot.
     */
    private static int[] offsetsY = new int[1];
    /**
     * Image slots to drop on the next flushSlots.
     */
    private static Vector pendingSlots = new Vector();

    public static void setView(int x, int y) {
        viewX = x;
        viewY = y;
    }

    /**
     * Reallocates both arrays, which zeroes every offset.
     */
    public static void setCapacity(int capacity) {
        offsetsX = new int[capacity];
        offsetsY = new int[capacity];
    }

    /**
     * Out-of-range indices are ignored.
     */
    public static void setOffset(int index, int x, int y) {
        if (index >= 0 && index < offsetsX.length) {
            offsetsX[index] = x;
            offsetsY[index] = y;
        }
    }

    public final void paintLayer(Graphics g, FrameTimer timer, int depth, int clipX, int clipY, boolean editor) {
        rendering = true;
        if (timer.isActive()) {
            if (timer.getCount() >= 0 && timer.getCount() < this.totalLength) {
                // Depth 0 draws the front events; any other depth draws the back events and
                // advances the timer, so a frame drawn in both passes advances once.
                if (depth == 0) {
                    if (overlayColor == null) {
                        this.paintFront(g, timer.getCount(), clipX, clipY, true);
                    }
                } else {
                    if (overlayColor == null) {
                        this.paintBack(g, timer.getCount(), clipX, clipY, true);
                    }
                    timer.advance(this.totalLength);
                }
            } else {
                // An out-of-range count is reset to 0 and nothing is drawn on this call.
                timer.resetCount(0);
            }
        }
        rendering = false;
    }

    /**
     * Fills the current clip with the overlay colour only when collectFlags found an overlay and
     * the count is in range.
     */
    public final void paintOverlay(Graphics g, FrameTimer timer) {
        if (timer.isActive() && timer.getCount() >= 0 && timer.getCount() < this.totalLength && overlayColor != null) {
            g.setColor(overlayColor.getArgb());
            Rect r = DrawUtil.clipRect;
            g.fillRect(r.x, r.y, r.width, r.height);
        }
    }

    /**
     * Draws both event groups at the given position without view or camera offsets, then advances
     * the timer.
     */
    public final void paintCell(Graphics g, FrameTimer timer, int x, int y, boolean flag) {
        if (timer.isActive()) {
            if (timer.getCount() >= 0 && timer.getCount() < this.totalLength) {
                int depth = timer.getCount();
                if (overlayColor != null) {
                    g.setColor(overlayColor.getArgb());
                    Rect r = DrawUtil.clipRect;
                    g.fillRect(r.x, r.y, r.width, r.height);
                } else {
                    this.paintFront(g, depth, x, y, false);
                    this.paintBack(g, depth, x, y, false);
                }
                timer.advance(this.totalLength);
            } else {
                timer.resetCount(0);
            }
        }
    }

    /** 앞쪽 레이어(1) 이벤트 렌더링 */
    private void paintFront(Graphics g, int depth, int clipX, int clipY, boolean hasOffset) {
        for (int si = 0; si < this.sections.length; si++) {
            Section section = this.sections[si];
            // Sections must be sorted by start: the scan stops at the first one starting after the
            // current frame.
            if (depth < section.getStart()) break;

            for (int ei = 0; ei < section.events.length; ei++) {
                MapEvent event = section.events[ei];
                switch (event.getType()) {
                    case 0:
                        // An event is drawn while the frame lies in [start, start + duration) and
                        // receives the frame relative to its section. Example: start 10, duration
                        // 5, frame 12 draws at local frame 2.
                        if (depth < section.getStart() + event.getDuration()) {
                            // When offsets apply, events repeating on either axis are drawn once
                            // per camera offset slot.
                            if (hasOffset && (event.getRepeatX() == 1 || event.getRepeatY() == 1)) {
                                for (int ci = 0; ci < offsetsX.length; ci++) {
                                    event.draw(g, depth - section.getStart(), 1, clipX, clipY, viewX, viewY, offsetsX[ci], offsetsY[ci]);
                                }
                            } else {
                                event.draw(g, depth - section.getStart(), 1, clipX, clipY, hasOffset ? viewX : 0, hasOffset ? viewY : 0, 0, 0);
                            }
                        }
                        break;
                    default: break;
                }
            }
        }
    }

    /** 뒤쪽 레이어(0) 이벤트 렌더링 */
    private void paintBack(Graphics g, int depth, int clipX, int clipY, boolean hasOffset) {
        for (int si = 0; si < this.sections.length; si++) {
            Section section = this.sections[si];
            if (depth < section.getStart()) break;

            for (int ei = 0; ei < section.events.length; ei++) {
                MapEvent event = section.events[ei];
                switch (event.getType()) {
                    case 0:
                        if (depth < section.getStart() + event.getDuration()) {
                            if (hasOffset && (event.getRepeatX() == 1 || event.getRepeatY() == 1)) {
                                for (int ci = 0; ci < offsetsX.length; ci++) {
                                    event.draw(g, depth - section.getStart(), 0, clipX, clipY, viewX, viewY, offsetsX[ci], offsetsY[ci]);
                                }
                            } else {
                                event.draw(g, depth - section.getStart(), 0, clipX, clipY, hasOffset ? viewX : 0, hasOffset ? viewY : 0, 0, 0);
                            }
                        }
                        break;
                    default: break;
                }
            }
        }
    }

    /** 현재 시점의 이동/색상/플래그 상태 수집 */
    public final void collectFlags(int depth, int[] totalX, int[] totalY, Color[] colorRef,
            boolean[] flag5, boolean[] flag7, boolean[] flag8) {
        // Cleared on every call, so the overlay lasts only while an active event keeps setting it.
        overlayColor = null;

        for (int si = 0; si < this.sections.length; si++) {
            Section section = this.sections[si];
            if (depth < section.getStart()) break;

            for (int ei = 0; ei < section.events.length; ei++) {
                MapEvent event = section.events[ei];
                if (depth < section.getStart() + event.getDuration()) {
                    switch (event.getType()) {
                        case 1: // MOVE
                            // Moves are summed into the caller's totals, so callers must zero them
                            // first; tint and overlay keep the last matching event, and flags are
                            // only ever set true.
                            totalX[0] += event.getMoveX();
                            totalY[0] += event.getMoveY();
                            break;

                        case 2: // COLORREF
                            colorRef[0] = new Color(event.getTintColor());
                            break;

                        case 4: // OVERLAY
                            overlayColor = new Color(event.getOverlayColor());
                            break;

                        case 5: flag5[0] = true; break;
                        case 7: flag7[0] = true; break;
                        case 8: flag8[0] = true; break;
                        default: break;
                    }
                }
            }
        }
    }

    public final void read(DataInputStream stream) throws IOException {
        short sc = stream.readShort();
        this.sections = new Section[sc];
        for (int i = 0; i < sc; i++) {
            this.sections[i] = new Section(-1);
            this.sections[i].load(stream);
        }

        int maxLength = 0;
        for (int i = 0; i < this.sections.length; i++) {
            Section section;
            // Example: sections (start 0, length 10) and (start 5, length 20) give totalLength 25.
            if ((section = this.sections[i]).getStart() + section.getLength() > maxLength) {
                maxLength = section.getStart() + section.getLength();
            }
        }

        this.totalLength = maxLength;
    }

    public static void addPendingSlot(int slot) {
        pendingSlots.addElement(new Integer(slot));
    }

    /**
     * Releases every event, then clears the image of each pending slot unless the configured model
     * matches the string tested below; the list is emptied either way.
     */
    public final void flushSlots() {
        for (int i = 0; i < this.sections.length; i++) {
            Section section = this.sections[i];
            for (int j = 0; j < section.events.length; j++) {
                MapEvent event = section.events[j];
                event.release();
            }
        }

        for (int i = 0; i < pendingSlots.size(); i++) {
            int slot = ((Integer) pendingSlots.elementAt(i)).intValue();
            if (!GameMain.config.model.equals("n7610") && slot >= 0 && slot < ImageCache.images.length) {
                ImageCache.images[slot] = null;
            }
        }
        pendingSlots.removeAllElements();
    }
}
