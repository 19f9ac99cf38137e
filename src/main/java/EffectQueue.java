/*
 * Creates an on-screen effect at the centre of a unit's tile and keeps the effects in a list,
 * newest first. Enemies are located through their map layer entry's renderer cell, and troops
 * through their slot position.
 */
import java.util.Vector;

public final class EffectQueue
{    
    public Vector list = new Vector();
    
    public final void add(boolean bTroop, int index, int delay, int iconSlot, int value)
    {
        final int N = GameData2.tileSize;
        
        // An enemy without a valid cell falls back to coordinate 0 plus half a tile. With tileSize
        // 16 and cell x 40, x is 48.
        if (!bTroop)
        {
            // 如果不是友方，找到敌方当前X,Y
            ItemSlot place = MapView.layerSet.getEntry(index);
            int x = (N / 2) + (place != null 
                    && place.quantity >= 0
                    && place.quantity < ObjectList.renderer.cells.length 
                    ? ObjectList.renderer.cells[place.quantity].x : 0);
            ItemSlot place1 = MapView.layerSet.getEntry(index);
            int y = (N / 2) + (place1 != null 
                    && place1.quantity >= 0
                    && place1.quantity < ObjectList.renderer.cells.length
                    ? ObjectList.renderer.cells[place1.quantity].y : 0);
            list.insertElementAt(new Effect(this, bTroop, delay, iconSlot, value, x, y), 0);
        }
        else
        {
            list.insertElementAt(new Effect(this, bTroop, delay, iconSlot, value, 
                (N / 2) + TroopManager.getSlotX(index), 
                (N / 2) + TroopManager.getSlotY(index)), 0);
        }
    }
}
