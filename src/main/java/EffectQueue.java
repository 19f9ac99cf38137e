import java.util.Vector;

public final class EffectQueue
{    
    public Vector list = new Vector();
    
    public final void add(boolean bTroop, int index, int level, int effect, int value)
    {
        final int N = GridConfig.tileSize;
        
        if (!bTroop)
        {
            // 如果不是友方，找到敌方当前X,Y
            Placement place = MapView.layerSet.getPlacement(index);
            int x = (N / 2) + (place != null 
                    && place.quantity >= 0
                    && place.quantity < ObjectList.renderer.sprites.length 
                    ? ObjectList.renderer.sprites[place.quantity].x : (short)0);
            Placement place1 = MapView.layerSet.getPlacement(index);
            int y = (N / 2) + (place1 != null 
                    && place1.quantity >= 0
                    && place1.quantity < ObjectList.renderer.sprites.length
                    ? ObjectList.renderer.sprites[place1.quantity].y : (short)0);
            list.insertElementAt(new Effect(this, bTroop, level, effect, value, x, y), 0);
        }
        else
        {
            list.insertElementAt(new Effect(this, bTroop, level, effect, value, 
                (N / 2) + TroopManager.getX(index), 
                (N / 2) + TroopManager.getY(index)), 0);
        }
    }
}
