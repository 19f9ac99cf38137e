/**
 * 엔티티 참조 클래스.
 */
public final class EntityRef {
    public byte kind = 0;
    /**
     * Index and flashIndex start at -1 until assigned; kind starts at 0.
     */
    public short index = -1;
    public Instruction data;
    public short flashIndex = -1;
}
