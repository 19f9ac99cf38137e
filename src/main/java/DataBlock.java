/**
 * The count and the array are public and set separately; nothing here keeps count equal to
 * items.length.
 */
public final class DataBlock {
	/** 条目数组 */
	public RangeEntryOp[] items;
	/** 条目数量 */
	public int count;
}
