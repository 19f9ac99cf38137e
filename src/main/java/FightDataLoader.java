/*
 * Reads the fight data resource in one fixed order: unit definitions, hero templates, enemy
 * templates, the UI layout, then stages. Each section except the layout starts with a short count
 * followed by that many records, so the order must match the file exactly. Template pools are
 * numbered from 1.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FightDataLoader
{
    public Actor[] units;
    public ActorPool[] heroes;
    public ActorPool[] enemies;
    public TroopManager[] stages;
    public static int turn = 0;
    
    public final void load()
    {
        try
        {
            InputStream is =getClass().getResourceAsStream("/fight.dat");

            DataInputStream dis = new DataInputStream (is);

            // 读取单位信息
            short uNum = dis.readShort();
            units = new Actor[uNum];
            for (int i = 0; i < uNum; i++)
            {
                units[i] = new Actor(false);
                units[i].read(dis);
            }

            // 读取武将模板
            short hNum = dis.readShort();
            heroes = new ActorPool[hNum];
            for (int i = 0; i < hNum; i++)
            {
                heroes[i] = new ActorPool(i + 1);
                heroes[i].load(dis);
            }

            // 读取敌将模板
            short ehNum = dis.readShort();
            enemies = new ActorPool[ehNum];
            for (int i = 0; i < ehNum; i++)
            {
                enemies[i] = new ActorPool(i + 1);
                enemies[i].load(dis);
            }

            UiLayout.load(dis);

            // 读取关卡信息
            short sNum = dis.readShort();
            stages = new TroopManager[sNum];

            // For one device model the stage records are not read, which leaves every entry of
            // stages null.
            if (!GameMain.config.model.equals("n7610"))
            {
                for (int i = 0; i < sNum; i++)
                {
                    stages[i] = new TroopManager();
                    stages[i].load(dis);
                }
            }

            dis.close();
            is.close();
        }
        catch (IOException ex)
        {
            // An I/O error is only printed; any array already created stays partly filled.
            ex.printStackTrace();
        }
    }    
}
