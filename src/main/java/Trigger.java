import java.io.DataInputStream;
import java.io.IOException;

/**
 * 트리거 정보 클래스.
 * TextPair 상속. 선택적으로 읽는 index와 param으로 구성.
 */
public final class Trigger extends TextPair {
    public short index = -1;
    public short param;

    /**
     * After the TextPair data, a boolean says whether index follows, and it stays -1 when absent.
     * param is always read.
     */
    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        if (stream.readBoolean()) {
            index = stream.readShort();
        }
        param = stream.readShort();
    }
}
