/*
 * Loads the /flash.dat resource into an array of LayerRenderer entries, stored as a short count
 * followed by each entry's data, and hands them out by index.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FlashTable {
    
    private LayerRenderer[] flashes;
    
    public final void loadFlashes() {
        DataInputStream in = null;
        try {  
            InputStream fs =  getClass().getResourceAsStream("/flash.dat");
            in = new DataInputStream(fs);
            short size = in.readShort();
            flashes = new LayerRenderer[size];

            for (int i = 0; i < size; i++) {
                flashes[i] = new LayerRenderer();
                flashes[i].read(in);
            }
            in.close();
            fs.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public final LayerRenderer getFlash(int i) {
        // An index out of range yields null instead of throwing an exception.
        if (i >= 0 && i < flashes.length) {
            return flashes[i];
        }
        return null;
    }
 
}
