/*
 * Loads a list of comparison conditions from a stream and tests an attribute array against all of
 * them. read takes a presence flag, a signed byte count, and for each condition its kind,
 * comparison code and value. check indexes rates by kind and fails on the first condition that is
 * not met.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ConditionSet
{
    /**
     * Stays null when the stream reports no conditions, and check then passes.
     */
    private Record[] conditions;
    
    public final void read(DataInputStream dis) throws IOException
    {
        boolean hasConditions = dis.readBoolean();
        
        if (hasConditions)
        {
	        // The count is a signed byte, so a list holds at most 127 conditions.
	        int height = dis.readByte();
	        conditions = new Record[height];
	        
        	for (int i = 0; i < height; i++)
	        {
	        	conditions[i] = new Record();
	        	conditions[i].kind = dis.readByte();
                conditions[i].flags = dis.readByte();
	        	conditions[i].value = dis.readInt();
	        }
        }
    }
    
    public static boolean check(int[] rates, ConditionSet cs)
    {
        if (cs == null)
        {
            return true;
        }
        Record[] condition = cs.conditions;        
        if (condition == null)
        {
        
            return true;
        }
        // All conditions must hold, and each kind must be a valid index into rates. For example,
        // code 2 with value 10 rejects a rate of 9 and accepts 10. A code outside 0 to 5 passes.
        for (int i = 0; i < condition.length; i++)
        {
            Record con = condition[i];
            switch (con.flags)
            {
                case 0: // 等于
                    
                    if (rates[con.kind] != con.value)
                    {
                        return false;
                    }
                    break;

                case 1: // 不等于

                    if (rates[con.kind] == con.value)
                    {
                        return false;
                    }
                    break;

                case 2: // 不小于

                    if (rates[con.kind] < con.value)
                    {
                        return false;
                    }

                    break;

                case 3: // 不大于

                    if (rates[con.kind] > con.value)
                    {
                        return false;
                    }
                    break;

                case 4: // 大于

                    if (rates[con.kind] <= con.value)
                    {
                        return false;
                    }

                    break;

                case 5: // 小于

                    if (rates[con.kind] >= con.value)
                    {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }
}
