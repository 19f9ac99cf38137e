/**
 * 타일 상태 데이터.
 */
public final class TileState {

    public short level;
    /**
     * New instances start visible, with level and kind at 0.
     */
    public boolean visible = true; // 가시성 (기본값 true)
    public byte kind;

}
