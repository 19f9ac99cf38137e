/*
 * Holds a formula string and turns it into an integer for two units' attribute arrays. Attribute
 * names in the text are replaced by numbers, "rand" and "Rand" become the "~" operator, and the
 * shared evaluator computes the result.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class TextFormula
{
    private char[] chars;
    
    public final void read(DataInputStream dis) throws IOException
    {
        chars = dis.readUTF().toCharArray();
    }
    
    public final String getText()
    {
        return new String(chars);
    }
    
    // 参数一：自方因素
    // 参数二：敌方因素
    public static int format(int[] self, int[] enemy, String s)
    {        
        final String R = "rand";
        final String OLD_R = "Rand";
        
        String formula = s;
                
        // 替换双方参数
        for (int i = 0; i < GameMain.saveManager.header.getCount(); i++)
        {
            String param = GameMain.saveManager.header.getName(i);           
            String selfExc = "g." + GameMain.saveManager.header.getName(i);
            
            // Negative values are parenthesised so they stay valid operands; -3 becomes (-3).
            String paramValue = self[i] >= 0 ? "" + self[i] : "(" + self[i] + ")";
            // Without an enemy array, every enemy reference counts as 0.
            String enemyValue = "0";
            
            if (enemy != null)
            {                
                enemyValue = enemy[i] >= 0 ? "" + enemy[i] : "(" + enemy[i] + ")";
            }
            
            // 替换对方特殊因素
            while (formula.indexOf(selfExc) != -1)
            {
                // The g. form is replaced before the plain name; otherwise the plain pass would
                // turn g.atk into g.12. With self atk 12 and enemy atk -3, atk-g.atk becomes
                // atk-(-3) and then 12-(-3).
                int index = formula.indexOf(selfExc);
                
                int next = index + selfExc.length();
                StringBuffer sb = new StringBuffer();
                
                sb.append(formula.substring(0, index));
                sb.append(enemyValue);
                sb.append(formula.substring(next));
                
                formula = sb.toString(); 
            }
            
            // 替换自己参数
            while (formula.indexOf(param) != -1)
            {
                // Names are matched as plain substrings in header order, so a name contained in a
                // later name rewrites part of it.
                int index = formula.indexOf(param);
                
                int next = index + param.length();
                StringBuffer sb = new StringBuffer();
                
                sb.append(formula.substring(0, index));
                sb.append(paramValue);
                sb.append(formula.substring(next));
                
                formula = sb.toString(); 
            }
        }
        
        // 替换小写r
        while (formula.indexOf(R) != -1)
        {
            // 函数之前的字符
            int index = formula.indexOf(R);
            
            // 把函数转为随机运算符
            int next = index + R.length();
            StringBuffer sb = new StringBuffer();
            sb.append(formula.substring(0, index));
            sb.append("~");
            sb.append(formula.substring(next));
            
            formula = sb.toString(); 
        }
        
        // 替换大写R
        while (formula.indexOf(OLD_R) != -1)
        {
            // 函数之前的字符
            int index = formula.indexOf(OLD_R);
            
            // 把函数转为随机运算符
            int next = index + OLD_R.length();
            StringBuffer sb = new StringBuffer();
            
            sb.append(formula.substring(0, index));
            sb.append("~");
            sb.append(formula.substring(next));
        
            formula = sb.toString(); 
        }
        
        char[] exStr = formula.toCharArray();
        
        // 计算 
        ExpressionEvaluator f = GameUtil.cache;
        return f.evaluate(exStr);
    }
}
