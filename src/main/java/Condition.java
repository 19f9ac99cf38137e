/*
 * Reads one comparison from a stream and tests it against FlagStore values, so read must run
 * before evaluate. read takes a parameter id, then a type byte that chooses the right-hand side: a
 * literal int, another FlagStore id, or a nested Instruction. The operator byte comes last.
 * evaluate compares the parameter's current value with that right-hand side through
 * Definition.compare.
 */
import java.io.DataInputStream;
import java.io.IOException;

// 单条件（Condition）
public final class Condition {
    private short paramId; private byte type;       // 参数ID和类型(0=固定值, 1=参数引用, 2=脚本)
    private int value; private short valueId;        // 固定值或值ID
    private Instruction expression; private byte operator; // 脚本和比较操作符(0=EQ, 1=NE, 2=GT, 3=LT, 4=GE, 5=LE)

    public final void read(DataInputStream input) throws IOException {
        this.paramId = input.readShort();
        this.type = input.readByte();
        switch (this.type) {
            case 0: this.value = input.readInt(); break;
            case 1: this.valueId = input.readShort(); break;
            case 2: this.expression = new Instruction(); this.expression.read(input); break;
        }
        // The operator follows the type-specific operand, so for an unknown type no operand is
        // read and this byte comes right after the type.
        this.operator = input.readByte();
    }

    public final boolean evaluate() {
        switch (this.type) {
            case 0:
                if (Definition.compare(this.operator, FlagStore.getValue(this.paramId), this.value)) {
                    return true;
                }
                break;
            case 1:
                if (Definition.compare(this.operator, FlagStore.getValue(this.paramId), FlagStore.getValue(this.valueId))) {
                    return true;
                }
                break;
            case 2:
                if (Definition.compare(this.operator, FlagStore.getValue(this.paramId), this.expression.resolveValue(false))) {
                    return true;
                }
                break;
        }
        // An unknown type, or a comparison that fails, yields false.
        return false;
    }
}
