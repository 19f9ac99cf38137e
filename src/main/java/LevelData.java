/*
 * Loads a level record on top of the base entity data: a bounding rectangle, a list of index
 * lists, a header, then a list of short indices. getIndex and getCount read only that last list.
 */
import java.io.DataInputStream;
import java.io.IOException;

// 地图数据
public final class LevelData extends EntityDef {
    public short left, top, right, bottom;
    public IndexList[] entries;                  // 条目数据
    public short[] indices;                 // 子索引列表
    private Header header = new Header(null);

    // 加载二进制数据
    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.left = stream.readShort();
        this.top = stream.readShort();
        this.right = stream.readShort();
        this.bottom = stream.readShort();
        // Both counts are single signed bytes, so a stored count of 128 or more reads as negative
        // and allocating the array throws NegativeArraySizeException.
        byte entryCount = stream.readByte();
        this.entries = new IndexList[entryCount];
        for (int i = 0; i < entryCount; i++) {
            this.entries[i] = new IndexList();
            this.entries[i].read(stream);
        }
        this.header.load(stream);
        byte indexCount = stream.readByte();
        this.indices = new short[indexCount];
        for (int i = 0; i < indexCount; i++) {
            this.indices[i] = stream.readShort();
        }
    }

    // 获取索引列表的第i个值，越界时返回-1
    public final int getIndex(int i) {
        // Example: with three indices, getIndex(3) and getIndex(-1) both return -1 without
        // touching the array.
        if (i < 0 || i >= this.indices.length) return -1;
        return this.indices[i];
    }

    // 获取索引列表长度
    public final int getCount() {
        return this.indices.length;
    }
}
