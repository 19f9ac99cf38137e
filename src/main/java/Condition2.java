/*
 * Reads a comparison from a stream as the source instruction, a type byte, an operand for that
 * type and an op byte, in that order. The right-hand value is resolved only when evaluate runs, so
 * flag and instruction operands reflect state at that moment.
 */
import java.io.DataInputStream;
import java.io.IOException;

/* A conditional statement that compares an instruction's
 * value against a constant, a flag or another instruction. */
public final class Condition2 {
    private Instruction source = new Instruction();
    private byte type;
    private int intValue;
    private short shortValue;
    private Instruction subSource;
    private byte op;

    public final void load(DataInputStream stream)
            throws IOException {
        source.read(stream);
        type = stream.readByte();
        // A type other than 0, 1 or 2 reads no operand, so the op byte follows the type byte
        // directly.
        switch (type) {
            // CONSTANT
            case 0 : {
                intValue = stream.readInt();
                break;
            }
            // FLAG
            case 1 : {
                shortValue = stream.readShort();
                break;
            }
            // INSTRUCTION
            case 2 : {
                // subSource is created only for type 2 and stays null for the other types.
                subSource = new Instruction();
                subSource.read(stream);
                break;
            }
        }
        op = stream.readByte();
    }

    /* Returns true if the comparison holds. */
    public final boolean evaluate() {
        int a = source.resolveValue(false);
        // An unknown type matches no case and evaluate returns false.
        switch (type) {
            // CONSTANT
            case 0: {
                if (Definition.compare(
                    op, a, intValue)) return true;
            }
            break;
            // FLAG
            case 1: {
                // The flag is looked up at evaluation time, so FlagStore changes made after
                // loading are seen.
                if (Definition.compare(op,
                        a, FlagStore.getValue(
                     shortValue)))  return true;
            }
            break;
            // INSTRUCTION
            case 2 : {
                if (Definition.compare(
                    op, a, subSource.resolveValue(
                        false))) return true;
            }
        }
        return false;
    }
}
