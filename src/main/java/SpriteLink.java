import java.io.DataInputStream;
import java.io.IOException;

/**
 * 스프라이트 참조 정보 클래스.
 * TextPair 상속. 인덱스와 선택적으로 읽는 보조 인덱스 두 개를 보유한다.
 */
public final class SpriteLink extends TextPair {
    public short index;
    public short altIndex = -1;
    public short subIndex = -1;

    /**
     * Fields are read in stream order: TextPair data, then index, then each optional index behind
     * a boolean. An index that is absent stays -1.
     */
    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        index = stream.readShort();
        if (stream.readBoolean()) {
            altIndex = stream.readShort();
        }
        if (stream.readBoolean()) {
            subIndex = stream.readShort();
        }
    }
}
