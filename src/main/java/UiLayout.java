/*
 * Holds static HUD layout data: three hud slots, a status bar, a stats panel and a menu panel. All
 * of them are created in the static initializer and filled by load from one stream. updateHudSlots
 * advances their frame sequences, and the draw methods place frames at stored offsets relative to
 * the given x and y. Each draw call first checks FrameTable.isValidIndex, so an unset index is
 * skipped rather than drawn. load must run before drawing, because until then every offset and
 * index holds its constructor value.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class UiLayout {
    /**
     * Fixed at three slots, so the values and maxValues arrays passed to drawHudSlots need at
     * least three entries.
     */
    public static ActorState2[] hudSlots = new ActorState2[3];
    private static Route statusBar;
    public static Stats panel;
    private static Settings menuPanel;

    public static byte mode;
    
    static {
        // Filling the array here lets load write fields straight into each slot.
        for (int i = 0; i < hudSlots.length; i++) {
            hudSlots[i] = new ActorState2();
        }
        
        statusBar = new Route();
        panel = new Stats();
        menuPanel = new Settings();
    }
    
    /*
     * Loads mode, hudSlots, statusBar, panel, menuPanel.
     */
    public static void load(DataInputStream in) throws IOException {
        // Stream order: the mode byte, then 15 fields per slot, 7 status bar fields, the panel's
        // own data, then 8 menu fields.
        mode = in.readByte();
        
        for (int i = 0; i < hudSlots.length; i++) {
            hudSlots[i].active = in.readBoolean();
            hudSlots[i].dirA = in.readByte();
            hudSlots[i].dirB = in.readByte();
            hudSlots[i].timerA = in.readShort();
            hudSlots[i].timerB = in.readShort();
            hudSlots[i].flipped = in.readBoolean();
            hudSlots[i].hp = in.readShort();
            hudSlots[i].maxHp = in.readShort();
            hudSlots[i].attack = in.readShort();
            hudSlots[i].defense = in.readShort();
            hudSlots[i].dead = in.readBoolean();
            hudSlots[i].speedA = in.readShort();
            hudSlots[i].speedB = in.readShort();
            hudSlots[i].rangeA = in.readShort();
            hudSlots[i].rangeB = in.readShort();
        }

        // statusBar
        statusBar.looping = in.readBoolean();
        statusBar.startX = in.readShort();
        statusBar.startY = in.readShort();
        statusBar.speed = in.readShort();
        statusBar.next = in.readShort();
        statusBar.endX = in.readShort();
        statusBar.endY = in.readShort();

        panel.load(in);

        // menu panel
        menuPanel.soundOn = in.readBoolean();
        menuPanel.volume = in.readShort();
        menuPanel.vibrate = in.readBoolean();
        menuPanel.level = in.readShort();
        menuPanel.score = in.readShort();
        menuPanel.fullscreen = in.readBoolean();
        menuPanel.lives = in.readShort();
        menuPanel.stage = in.readShort();
    }
    
    /*
     * Advances the frame sequences of the hud slots and the status bar.
     */
    public final static void updateHudSlots() {
        for (int i = 0; i < UiLayout.hudSlots.length; i++) {
            int index;
            
            ActorState2 hudSlot = UiLayout.hudSlots[i];
            
            // Both sequences of a slot advance with primaryTimer; secondaryTimer is not advanced
            // in this method.
            if (FrameTable.isValidIndex(index = hudSlot.timerA)) {
                FrameTable.advanceSequence(index, hudSlot.primaryTimer);
            }
            
            if (FrameTable.isValidIndex(index = hudSlot.timerB)) {
                FrameTable.advanceSequence(index, hudSlot.primaryTimer);
            }
        }

        int index;
        
        // startX and next serve as frame indexes here, each with its own timer.
        if (FrameTable.isValidIndex(index = UiLayout.statusBar.startX)) {
            FrameTable.advanceSequence(index, UiLayout.statusBar.startTimer);
        }
        
        if (FrameTable.isValidIndex(index = UiLayout.statusBar.next)) {
            FrameTable.advanceSequence(index, UiLayout.statusBar.endTimer);
        }
    }

    /*
     * Draws hudSlots; the second frame is clipped to values[i] / maxValues[i].
     */
    public final static void drawHudSlots(Graphics g, int x, int y, boolean flag, int[] maxValues, int[] values) {
        // flag picks which slots are drawn and which offsets they use: slots marked dead use
        // speedA/speedB and rangeA/rangeB, while slots marked flipped use hp/maxHp and
        // attack/defense.
        if (flag) {
            for (int i = 0; i < UiLayout.hudSlots.length; i++) {
                ActorState2 hudSlot;
                
                if ((hudSlot = UiLayout.hudSlots[i]).dead) {
                    int index;

                    if (FrameTable.isValidIndex(index = hudSlot.timerA)) {
                        FrameTable.drawFrame(g, index, hudSlot.primaryTimer.getPhase(), x + hudSlot.speedA, y + hudSlot.speedB);
                    }

                    if (FrameTable.isValidIndex(index = hudSlot.timerB)) {
                        Rect area;
                        ClipRect clip = DrawUtil.clipRect;
                        int w = FrameTable.getPartWidth(index);
                        int h = FrameTable.getPartHeight(index);

                        // A zero maximum skips only the filled bar, which avoids a division by
                        // zero; the first frame is already drawn.
                        if (maxValues[i] == 0) {
                            continue;
                        }

                        if (hudSlot.active) {
                            // Active slots fill vertically and the others fill horizontally, for
                            // example h 20, value 3 and max 4 give a 15-pixel bar; the result is
                            // intersected with the current clip.
                            area = GameUtil.intersectRect(clip, x + hudSlot.rangeA, y + hudSlot.rangeB, w, h * values[i] / maxValues[i]);
                        } else {
                            area = GameUtil.intersectRect(clip, x + hudSlot.rangeA, y + hudSlot.rangeB, w * values[i] / maxValues[i], h);
                        }

                        g.setClip(area.x, area.y, area.width, area.height);
                        FrameTable.drawFrame(g, index, hudSlot.secondaryTimer.getPhase(), x + hudSlot.rangeA, y + hudSlot.rangeB);
                        // Restoring the saved clip keeps the narrowed bar clip from cutting off
                        // later drawing.
                        DrawUtil.clipRect.applyClip(g);
                    }
                }
            }
        } else {
            for (int i = 0; i < UiLayout.hudSlots.length; i++) {
                ActorState2 hudSlot;
                
                if ((hudSlot = UiLayout.hudSlots[i]).flipped) {
                    int index;

                    if (FrameTable.isValidIndex(index = hudSlot.timerA)) {
                        FrameTable.drawFrame(g, index, hudSlot.primaryTimer.getPhase(), x + hudSlot.hp, y + hudSlot.maxHp);
                    }

                    if (FrameTable.isValidIndex(index = hudSlot.timerB)) {
                        Rect area;
                        ClipRect clip = DrawUtil.clipRect;
                        int w = FrameTable.getPartWidth(index);
                        int h = FrameTable.getPartHeight(index);

                        if (maxValues[i] == 0) {
                            continue;
                        }

                        if (hudSlot.active) {
                            area = GameUtil.intersectRect(clip, x + hudSlot.attack, y + hudSlot.defense, w, h * values[i] / maxValues[i]);
                        } else {
                            area = GameUtil.intersectRect(clip, x + hudSlot.attack, y + hudSlot.defense, w * values[i] / maxValues[i], h);
                        }

                        g.setClip(area.x, area.y, area.width, area.height);
                        FrameTable.drawFrame(g, index, hudSlot.secondaryTimer.getPhase(), x + hudSlot.attack, y + hudSlot.defense);
                        clip.applyClip(g);
                    }
                }
            }
        }
    }

    /*
     * Draws statusBar.
     */
    public final static void drawStatusBar(Graphics g, int x, int y, boolean start, boolean flag) {
        if (start) {
            // Nothing is drawn unless looping equals flag; start then picks the next frame at
            // endX/endY, otherwise the startX frame is drawn at startY/speed.
            if (statusBar.looping == flag) {
                int index;

                if (FrameTable.isValidIndex(index = statusBar.next)) {
                    FrameTable.drawFrame(g, index, statusBar.endTimer.getPhase(), x + statusBar.endX, y + statusBar.endY);
                }
            }
        } else if (statusBar.looping == flag) {
            int index;

            if (FrameTable.isValidIndex(index = statusBar.startX)) {
                FrameTable.drawFrame(g, index, statusBar.startTimer.getPhase(), x + statusBar.startY, y + statusBar.speed);
            }
        }
    }

    /*
     * Draws panel's icon.
     */
    public final static void drawPanelIcon(Graphics g, TimerState timerState, boolean enemy, int slot, int x, int y, int count) {
        // The slot's panel parameter is the frame index, and enemy picks the troop offsets over
        // the party offsets.
        int index = UiLayout.panel.getParam(slot);

        if (enemy) {
            if (FrameTable.isValidIndex(index)) {
                FrameTable.drawNumber(g, index, 0, true, count, DrawUtil.clipRect, timerState, x + UiLayout.panel.troopOffsetX, y + UiLayout.panel.troopOffsetY);
            }
        } else if (FrameTable.isValidIndex(index)) {
            FrameTable.drawNumber(g, index, 0, true, count, DrawUtil.clipRect, timerState, x + UiLayout.panel.partyOffsetX, y + UiLayout.panel.partyOffsetY);
        }
    }

    /*
     * Draws menu items.
     */
    public final static void drawMenuItems(Graphics g, int column, int row, boolean flagA, Vector menuItems) {
        // incr counts only the items actually drawn, so an item with an invalid index leaves no
        // gap; each drawn item moves one volume step further.
        int incr = 0;

        // flagA requires fullscreen and uses the lives/stage origin; otherwise vibrate is required
        // and level/score is the origin. soundOn stacks items down the rows, and otherwise across
        // the columns.
        if (flagA) {
            if (UiLayout.menuPanel.fullscreen) {
                if (UiLayout.menuPanel.soundOn) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        ItemSlot4 slot = (ItemSlot4)menuItems.elementAt(i);
                        
                        int index;
                        
                        if (FrameTable.isValidIndex(index = slot.template.linkA)) {
                            FrameTable.drawSequenceFrame(g, index, slot.stats, column + menuPanel.lives, row + menuPanel.stage + incr * menuPanel.volume);
                            incr++;
                        }
                    }
                } else {
                    for (int i = 0; i < menuItems.size(); i++) {
                        ItemSlot4 slot = (ItemSlot4)menuItems.elementAt(i);
                        
                        int index;
                        
                        if (FrameTable.isValidIndex(index = slot.template.linkA)) {
                            FrameTable.drawSequenceFrame(g, index, slot.stats, column + menuPanel.lives + incr * menuPanel.volume, row + menuPanel.stage);
                            incr++;
                        }
                    }
                }
            }
        } else if (UiLayout.menuPanel.vibrate) {
            if (UiLayout.menuPanel.soundOn) {
                for (int i = 0; i < menuItems.size(); i++) {
                    ItemSlot4 slot = (ItemSlot4)menuItems.elementAt(i);
                    
                    int index;
                    
                    if (FrameTable.isValidIndex(index = slot.template.linkA)) {
                        FrameTable.drawSequenceFrame(g, index, slot.stats, column + menuPanel.level, row + menuPanel.score + incr * menuPanel.volume);
                        incr++;
                    }
                }
            } else {
                for (int i = 0; i < menuItems.size(); i++) {
                    ItemSlot4 slot = (ItemSlot4)menuItems.elementAt(i);
                    
                    int index;
                    
                    if (FrameTable.isValidIndex(index = slot.template.linkA)) {
                        FrameTable.drawSequenceFrame(g, index, slot.stats, column + menuPanel.level + incr * menuPanel.volume, row + menuPanel.score);
                        incr++;
                    }
                }
            }
        }
    }

}
