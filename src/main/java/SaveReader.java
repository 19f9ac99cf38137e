/*
 * Reads an optional save block. A leading boolean says whether anything follows. Then each of 18
 * slots gets a presence boolean, and a present slot's data is read right after its flag. Flags and
 * section data are interleaved, so reading one byte too many or too few shifts every later slot.
 * Every section object is built with this reader as its constructor argument.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SaveReader {
    /**
     * The array length sets how many slot flags are read, and the switch maps each flag index to a
     * field.
     */
    private boolean[] flags = new boolean[18];
    private Loader gridA;
    private Loader gridB;
    private Loader gridC;
    private SaveSection listA;
    private SaveSection listB;
    private SaveSection listC;
    private SaveSection listD;
    private StateReader timerA;
    private StateReader timerB;
    private StateReader timerC;
    private StateReader timerD;
    private Header counterA;
    private Header counterB;
    private Header counterC;
    private Header counterD;
    private Loader gridD;
    private Loader gridE;

    public final void read(DataInputStream stream) throws IOException {
        boolean hasData;
        // When this is false nothing else is read, and the flags and sections keep whatever values
        // they already had.
        if (hasData = stream.readBoolean()) {
            // If only slots 0 and 3 are present, the stream reads true, then gridA data, false,
            // false, true, listA data, and then 14 more booleans.
            for (int index = 0; index < flags.length; ++index) {
                flags[index] = stream.readBoolean();
                if (flags[index]) {
                    switch (index) {
                        case 0 -> {
                            // Each read builds a fresh object, so a section from an earlier read
                            // is replaced rather than reused.
                            this.gridA = new Loader(this);
                            this.gridA.load(stream);
                        }
                        case 1 -> {
                            this.gridB = new Loader(this);
                            this.gridB.load(stream);
                        }
                        case 2 -> {
                            this.gridC = new Loader(this);
                            this.gridC.load(stream);
                        }
                        case 3 -> {
                            this.listA = new SaveSection(this);
                            this.listA.load(stream);
                        }
                        case 4 -> {
                            this.listB = new SaveSection(this);
                            this.listB.load(stream);
                        }
                        case 5 -> {
                            this.listC = new SaveSection(this);
                            this.listC.load(stream);
                        }
                        case 6 -> {
                            this.listD = new SaveSection(this);
                            this.listD.load(stream);
                        }
                        case 7 -> {
                            // Slots 7 to 10 parse their data through StateReader in the same way.
                            this.timerA = new StateReader(this);
                            this.timerA.load(stream);
                        }
                        case 8 -> {
                            this.timerB = new StateReader(this);
                            this.timerB.load(stream);
                        }
                        case 9 -> {
                            this.timerC = new StateReader(this);
                            this.timerC.load(stream);
                        }
                        case 10 -> {
                            this.timerD = new StateReader(this);
                            this.timerD.load(stream);
                        }
                        case 11 -> {
                            // Slots 11 to 14 parse their data through Header.
                            this.counterA = new Header(this);
                            this.counterA.load(stream);
                        }
                        case 12 -> {
                            this.counterB = new Header(this);
                            this.counterB.load(stream);
                        }
                        case 13 -> {
                            this.counterC = new Header(this);
                            this.counterC.load(stream);
                        }
                        case 14 -> {
                            this.counterD = new Header(this);
                            this.counterD.load(stream);
                        }
                        case 15 -> {
                            // Slots 15 and 16 are Loaders like slots 0 to 2, even though they do
                            // not sit next to them.
                            this.gridD = new Loader(this);
                            this.gridD.load(stream);
                        }
                        case 16 -> {
                            this.gridE = new Loader(this);
                            this.gridE.load(stream);
                        }
                        // Section 17 holds a single short that is skipped
                        case 17 -> stream.readShort();
                        default -> {
                        }
                    }
                }
            }
        }
    }
}
