/*
 * Loads /move.dat into WaypointList entries, stored as a short count followed by each list's data,
 * and returns them by index or null when out of range; ObjectList binds these lists to actor
 * motions.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MoveTable {
    private WaypointList[] moves;

    public final WaypointList getMove(int i) {
        if (i >= 0 && i < moves.length) {
            return moves[i];
        }
        return null;
    }

    public final void loadMoves() {
        DataInputStream in = null;
        try {  
            InputStream fs =  getClass().getResourceAsStream("/move.dat");
            in = new DataInputStream(fs);
            short size = in.readShort();
            moves = new WaypointList[size];

            for (int i = 0; i < size; i++) {
                moves[i] = new WaypointList();
                moves[i].read(in);
            }
            in.close();
            fs.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
