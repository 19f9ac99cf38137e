/** 单字节存储类 */
public final class ByteValue {
	/** 存储的字节值 */
	public byte value;
}
