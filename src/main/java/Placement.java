/**
 * 배치 정보 클래스.
 * 슬롯/그룹/프레임/변형 인덱스를 저장합니다.
 */
public final class Placement {
    public short slotIndex = -1;
    public short groupIndex = -1;
    public short frameIndex = -1;
    public short variantIndex = -1;

    /**
     * The party argument is not used, and all four indices start at -1.
     */
    public Placement(Party party) {
    }
}
