/*
 * Extends Position with a short count, and treats a record as valid only when the base is valid
 * and the count is positive. reset, save, load and copyFrom each run the superclass step first, so
 * the stream layout is the Position data followed by one short.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Counter extends Position {
    private short count;

    public void reset() {
        super.reset();
        count = 0;
    }

    public final boolean isValid() {
        if (super.isValid() && count > 0) return true;
        return false;
    }

    public void save(DataOutputStream stream)
            throws IOException {
        super.save(stream);
        stream.writeShort(count);
    }

    public void load(DataInputStream stream)
            throws IOException {
        super.load(stream);
        count = stream.readShort();
    }

    public final void copyFrom(Counter counter) {
        super.copyFrom(counter);
        count = counter.count;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        // Values outside the short range wrap; for example 40000 is stored as -25536.
        this.count = (short)count;
    }

    public final void addCount(int count) {
        // Compound assignment narrows back to short, so a sum beyond 32767 wraps to a negative
        // count.
        this.count += count;
    }

    public final void subtractCount(int count) {
        this.count -= count;
    }
}
