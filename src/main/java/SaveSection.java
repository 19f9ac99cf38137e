/*
 * Reads a save section by moving past a leading byte and short, then reading the StatModifiers
 * header.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SaveSection {
    private StatModifiers header = new StatModifiers();

    public SaveSection(SaveReader saver) {
    }

    public final void load(DataInputStream is) throws IOException {
        is.readByte();
        is.readShort();
        header.read(is);
    }
}
