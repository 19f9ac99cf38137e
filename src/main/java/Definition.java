/*
 * Holds one loaded definition record together with static helpers that apply operator codes. read
 * fills the record in stream order: name, id, formula, three optional sections that are each
 * preceded by a presence flag, then stage data. compare, calculate and concat are static, and
 * Condition uses compare to test its operator.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class Definition {
    private char[] name;         // 名称字符数组
    private short id;           // ID
    private TextFormula formula; // 基础数据
    private ItemList panel;  // 积集面板
    private Modifiers elements; // 效果修饰器
    private StatModifiers cost; // 装备
    private Stage state;

    /**
     * Creates formula and state up front because read always fills them; the optional sections
     * stay null unless read finds their flag true.
     */
    public Definition(Layout layout) {
        this.formula = new TextFormula();
        this.state = new Stage();
    }

    // 从流中读取整个类
    public final void read(DataInputStream input) throws IOException {
        this.name = input.readUTF().toCharArray();
        this.id = input.readShort();
        this.formula.read(input);
        if (input.readBoolean()) {
            this.panel = new ItemList();
            this.panel.load(input);
        }
        if (input.readBoolean()) {
            this.elements = new Modifiers();
            this.elements.load(input);
        }
        if (input.readBoolean()) {
            this.cost = new StatModifiers();
            this.cost.read(input);
        }
        this.state.readStage(input);
    }

    // 访问器
    public final String getName() { return new String(this.name); }
    public final int getId() { return this.id; }
    public final TextFormula getFormula() { return this.formula; }
    public final StatModifiers getCost() { return this.cost; }
    public final ItemList getPanel() { return this.panel; }
    public final Modifiers getElements() { return this.elements; }
    public final Stage getState() { return this.state; }

    // 比较操作（op: 0=EQ,1=NE,2=GT,3=LT,4=GE,5=LE）
    public static boolean compare(int op, int a, int b) {
        switch (op) {
            case 0: return a == b;
            case 1: return a != b;
            case 2: return a > b;
            case 3: return a < b;
            case 4: return a >= b;
            case 5: return a <= b;
            default: return false;
        }
    }

    // 算术运算（除数为0时返回a）
    public static int calculate(int op, int a, int b) {
        // Op 0 replaces a with b. For ops 4 and 5 a zero divisor falls through to the next case,
        // whose own b check also fails, and ends at default. So calculate(4, 7, 0) returns 7,
        // calculate(4, 7, 2) returns 3 and calculate(5, 7, 2) returns 1.
        switch (op) {
            case 0: return b;
            case 1: return a + b;
            case 2: return a - b;
            case 3: return a * b;
            case 4:
                if (b != 0) return a / b;
            case 5:
                if (b != 0) return a % b;
            default:
                return a;
        }
    }

    // 字符串连接
    public static String concat(int op, String s1, String s2) {
        // Op 0 replaces s1 with s2, op 1 appends s2 to s1, and any other op keeps s1, matching
        // calculate's codes 0 and 1.
        switch (op) {
            case 0: return s2;
            case 1:
                StringBuffer buf = new StringBuffer();
                buf.append(s1);
                buf.append(s2);
                return buf.toString();
            default:
                return s1;
        }
    }

    public static String calculateText(int op, String s1, String s2) {
        return concat(op, s1, s2);
    }

    /**
     * Unlike the layout constructor, this one creates neither formula nor state.
     */
    public Definition() {
    }
}
