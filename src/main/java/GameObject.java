/*
 * Loads one placed object from a stream and drives its per-frame progress, using its type id to
 * look up a TargetSelector from GameMain.screens. load reads the fixed fields and an optional
 * rectangle. Depending on that selector, it then creates a FrameTimer, an ActionState and a
 * HitInfo, each with its own optional payload. It finishes by calling setDirection so every timer
 * takes the direction value as its limit. reset rewinds the timers and zeros the hit state, and
 * update advances that hit state according to the selector's shape mode. The coordinate getters
 * return the raw values or, when asked, use them as keys into FlagStore.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class GameObject {
    private short typeId; // 类型编号,用于查找TargetSelector
    private boolean visible; // 是否可见
    /**
     * Also used as the limit for every timer in setDirection.
     */
    private byte direction; // 状态阶数
    private boolean active; // 是否激活
    private short x;
    private short y;
    private boolean hasExtra; // 是否有区域 8个字节
    private Rect rect; // 区域,有该字节时
    /**
     * Always created, while sprite, actor and state exist only when load's selector calls for
     * them.
     */
    public TimerState cache = new TimerState();
    public FrameTimer sprite;
    public ActionState actor;
    public HitInfo state;

    /**
     * This constructor leaves every field at its Java default (typeId 0, visible false, direction
     * 0). The int constructor instead sets typeId and direction to -1 and visible to true.
     */
    public GameObject() {}

    public GameObject(int i) {
        typeId = -1;
        visible = true;
        direction = -1;
        active = false;
        hasExtra = false;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * When the flag is true, the stored coordinate is used as a key into FlagStore, and the
     * looked-up value is returned instead.
     */
    public final int getX(boolean isIndex) { // 是否计算
        if (isIndex) {
            return FlagStore.getValue(x);
        }
        return x;
    }

    public final int getY(boolean isIndex) {
        if (isIndex) {
            return FlagStore.getValue(y);
        }
        return y;
    }

    public final boolean hasExtra() {
        return hasExtra;
    }

    /**
     * The rect getters need hasExtra to be true; otherwise rect was never created.
     */
    public final int getRectLeft(boolean isIndex) {
        if (isIndex) {
            return FlagStore.getValue(rect.x);
        }
        return rect.x;
    }

    public final int getRectTop(boolean isIndex) {
        if (isIndex) {
            return FlagStore.getValue(rect.y);
        }
        return rect.y;
    }

    public final int getRectWidth(boolean isIndex) {
        if (isIndex) {
            return FlagStore.getValue(rect.width);
        }
        return rect.width;
    }

    public final int getRectHeight(boolean isIndex) {
        if (isIndex) {
            return FlagStore.getValue(rect.height);
        }
        return rect.height;
    }

    public final void setTypeId(int typeId) {
        this.typeId = (short) typeId;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The value is narrowed to a byte first, so setDirection(300) stores 44 and passes 44 to each
     * timer.
     */
    public final void setDirection(int direction) {
        this.direction = (byte) direction;
        if (cache != null) {
            cache.setLimit(this.direction);
        }
        if (sprite != null) {
            sprite.setMaxCycles(this.direction);
        }
        if (actor != null) {
            actor.cache.setLimit(this.direction);
        }
    }

    /**
     * Touches only the parts load created. The hit state's counters are zeroed and active is
     * cleared, so update starts over.
     */
    public final void reset() {
        if (cache != null) {
            cache.reset();
        }
        if (sprite != null) {
            sprite.reset();
        }
        if (actor != null) {
            actor.cache.reset();
        }
        if (state != null) {
            state.damage = 0;
            state.cooldown = 0;
            state.delay = 0;
            state.active = false;
        }
    }

    /**
     * Does nothing when typeId has no selector.
     */
    public final void update() {
        TargetSelector info;
        if ((info = GameMain.screens.getPage(typeId)) != null) {
            // 判断是否有人物状态
            if (info.hasZone) {
                // Modes 1 to 3 only top paused up to 5. For example, with paused at 2, limit
                // becomes 3 and paused becomes 5.
                switch (info.shape.looping) {
                    case 1:
                    case 2:
                    case 3:
                        // 将paused补足到5
                        info.shape.limit = (byte) (5 - info.shape.paused);
                        info.shape.paused += info.shape.limit;
                        return;
                    // Mode 4 acts only while the hit state is not active. It relies on load having
                    // created state, which it does whenever the selector has a zone.
                    case 4:
                        if (!state.active) {
                            // If damage plus one phase reaches the text length, cooldown becomes
                            // the text remaining. For example, with length 100, damage 90 and
                            // phase 20, cooldown becomes 10.
                            if (state.damage + info.shape.getPhase() >= TextBox.getTextLength()) {
                                state.cooldown = (short) (TextBox.getTextLength() - state.damage);
                            }
                            else if (state.damage == 0 && state.cooldown < info.shape.getPhase()) {
                                // 开头
                                state.cooldown = (short) info.shape.getPhase();
                            }
                            else {
                                info.shape.limit = (byte) (5 - info.shape.paused);
                                info.shape.paused += info.shape.limit;
                            }
                        }
                        return;
                    // Mode 5 steps damage forward by one phase each second call. With phase 20 and
                    // text length 100, starting from 0/0, the first call sets cooldown to 20. The
                    // next call moves damage to 20 and cooldown to 0, and so on until the end
                    // check caps cooldown.
                    case 5:
                        if (!state.active) {
                            if (state.damage + info.shape.getPhase() >= TextBox.getTextLength()) {
                                state.cooldown = (short) (TextBox.getTextLength() - state.damage);
                                return;
                            }
                            else if (state.cooldown >= info.shape.getPhase()) {
                                state.damage += info.shape.getPhase();
                                state.cooldown = 0;
                            }
                            else {
                                state.cooldown = (short) info.shape.getPhase();
                            }
                        }
                        return;
                }
            }
            else if (state != null) { // 无区域时直接标记完成
                state.active = true;
            }
        }
    }

    /**
     * Field order must match the writer: short, boolean, byte, boolean, two shorts, boolean, then
     * 8 rect bytes only when that last boolean is true.
     */
    public final void load(DataInputStream is) throws IOException {
        typeId = is.readShort();
        visible = is.readBoolean();
        direction = is.readByte();
        active = is.readBoolean();
        x = is.readShort();
        y = is.readShort();
        hasExtra = is.readBoolean();
        if (hasExtra) {
            rect = new Rect();
            rect.x = is.readShort();
            rect.y = is.readShort();
            rect.width = is.readShort();
            rect.height = is.readShort();
        }
        TargetSelector info;
        // The selector found here decides how many more bytes belong to this object, so reading
        // depends on GameMain.screens matching the data.
        if ((info = GameMain.screens.getPage(typeId)) != null) {
            // 存在基础动画
            if (info.getTarget() != null) {
                sprite = new FrameTimer();
            }
            if (info.hasRange) {
                actor = new ActionState();
                // Replaces the TimerState that ActionState already creates for itself.
                actor.cache = new TimerState();
                actor.kind = is.readByte();
                // Kind 0 reads an Instruction and kind 1 a short; other kinds read nothing more.
                // HitInfo below follows the same rule.
                switch (actor.kind) {
                    case 0:
                        actor.extra = new Instruction();
                        actor.extra.read(is);
                        break;
                    case 1:
                        actor.value = is.readShort();
                        break;
                }
            }
            if (info.hasZone) {
                state = new HitInfo();
                state.kind = is.readByte();
                switch (state.kind) {
                    case 0:
                        state.position = new Instruction();
                        state.position.read(is);
                        break;
                    case 1:
                        state.itemId = is.readShort();
                        break;
                }
            }
        }
        // Applies the loaded direction to whichever timers were created above; setDirection's null
        // checks allow any combination.
        setDirection(direction);
    }
}
