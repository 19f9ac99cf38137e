/**
 * Counts ticks in value, wrapping at the period passed to each tick call. While limit is -1, the
 * initial state, it loops forever and isDone stays false. After start sets limit to one, ticking
 * raises value to period, increments count and then holds value at period - 1. isDone then stays
 * true until reset.
 */
public final class Cooldown2 {

    private short value;
    private boolean enabled = true;
    private byte limit = -1;
    private short count = 0;

    public final int getValue() {
        return value;
    }

    public final void start(int delay) {
        this.limit = 1;
    }

    public final void reset() {
        this.value = 0;
        this.count = 0;
    }

    public final boolean isDone() {
        if (this.limit == -1) {
            return false;
        }
        if (this.count >= this.limit) {
            return true;
        }
        return false;
    }


    public final void tick(int period) {
        // A disabled counter ignores ticks entirely.
        if (!this.enabled) {
            return;
        }
        if (this.limit == -1) {
            this.value = (byte)(++this.value % period);
            return;
        }
        if (this.count < this.limit) {
            this.value += 1;
            if (this.value >= period) {
                this.count += 1;
                // With a limit above one, the cycle restarts from zero. Otherwise, once count
                // reaches limit, later ticks change nothing.
                if (this.count < this.limit) {
                    this.value = 0;
                    return;
                }
                this.value = (byte)(this.value - 1);
            }
        }
    }
}
