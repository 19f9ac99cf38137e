// 精灵帧数据
public final class SpriteFrame {
    /**
     * offsets and values are each allocated with exactly two slots when a frame is created.
     */
    public short[] offsets = new short[2]; // 坐标偏移
    public byte kind;                        // 类型
    public byte mode;                        // 渲染模式
    public int duration;
    public short index;
    public int[] values = new int[2];
    public Instruction data;
}
