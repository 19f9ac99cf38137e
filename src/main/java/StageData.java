/*
 * Holds a stage header read from a stream in fixed order: a tile index list, a crit rate, one
 * discarded int, an hp index byte, width and height, then twelve formula blocks. Fields start with
 * defaults, hpIndex -1 and a 10 by 10 size, which read overwrites. read fills the existing objects
 * in place rather than replacing them.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class StageData {

    public IndexList tiles = new IndexList();
    public int critRate;
    public byte hpIndex = -1;
    public short width  = 10;
    public short height = 10;
    public TextFormula layer0  = new TextFormula();
    public TextFormula layer1  = new TextFormula();
    public TextFormula layer2  = new TextFormula();
    public TextFormula layer3  = new TextFormula();
    public TextFormula layer4  = new TextFormula();
    public TextFormula layer5  = new TextFormula();
    public TextFormula layer6  = new TextFormula();
    public TextFormula layer7  = new TextFormula();
    public TextFormula layer8  = new TextFormula();
    public TextFormula layer9  = new TextFormula();
    public TextFormula layer10 = new TextFormula();
    private TextFormula layer11 = new TextFormula();

    public final void read(DataInputStream stream) throws IOException {
        this.tiles.read(stream);
        this.critRate = stream.readInt();
        // This int is read only to keep the stream position aligned, and its value is discarded.
        stream.readInt();
        this.hpIndex = stream.readByte();
        this.width      = stream.readShort();
        this.height     = stream.readShort();
        // The formula blocks must be read in this exact order, including the private last one, or
        // every later field shifts.
        this.layer0.read(stream);
        this.layer1.read(stream);
        this.layer2.read(stream);
        this.layer3.read(stream);
        this.layer4.read(stream);
        this.layer5.read(stream);
        this.layer6.read(stream);
        this.layer7.read(stream);
        this.layer8.read(stream);
        this.layer9.read(stream);
        this.layer10.read(stream);
        this.layer11.read(stream);
    }
}
