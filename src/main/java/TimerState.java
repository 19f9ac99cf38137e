/*
 * Drives a frame counter: advance, called once per update, moves phase through 0 to max - 1,
 * wrapping forever when limit is -1 or running limit full cycles before holding on the last phase.
 * count tracks finished cycles, and isFinished reports whether the limit is reached, treating -1
 * as finished. save and load use the same six-byte field order, so they must change together.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TimerState {
    private byte phase = 0;
    private byte tick = 0;
    private boolean running = true;
    private boolean looping = true;
    private byte limit = -1;
    private byte count = 0;

    public TimerState() {}

    public TimerState(boolean running, int limit) {
        this.running = running;
        this.looping = true;
        // A limit above 127 wraps in the byte cast.
        this.limit = (byte)limit;
    }

    public final void save(DataOutputStream stream)
            throws IOException {
        stream.writeByte(phase);
        stream.writeByte(tick);
        stream.writeBoolean(running);
        stream.writeBoolean(looping);
        stream.writeByte(limit);
        stream.writeByte(count);
    }

    public final void load(DataInputStream stream)
            throws IOException {
        phase = stream.readByte();
        tick = stream.readByte();
        running = stream.readBoolean();
        looping = stream.readBoolean();
        limit = stream.readByte();
        count = stream.readByte();
    }

    public final int getPhase() {
        return phase;
    }
    public final boolean isLooping() {
        return looping;
    }
    public final int getLimit() {
        return limit;
    }

    public final void setPhase(int phase) {
        this.phase = (byte)phase;
    }
    public final void setTick(int tick) {
        this.tick = (byte)tick;
    }
    public final void setLimit(int limit) {
        this.limit = (byte)limit;
    }

    /**
     * Restarts the cycle but keeps running, looping and the limit.
     */
    public final void reset() {
        phase = 0;
        tick = 0;
        count = 0;
    }

    public final void setRunning(boolean state) {
        running = state;
    }

    public final void resume() {
        running = true;
    }
    public final void pause() {
        running = false;
    }

    public final boolean isFinished() {
        // A limit of 0 counts as finished at once, since count starts at 0.
        if (limit == -1) return true;
        if (count >= limit) return true;
        return false;
    }

    public final void advance(
            int interval, int max) {
        if (running) {
            // The phase moves every interval + 1 calls; with interval 2, the third call steps it.
            if (tick >= interval) {
                tick = 0;
                if (limit == -1) {
                    // max must be positive here, as it divides; with max 3 the phase runs 0, 1, 2,
                    // 0.
                    phase = (byte)(++phase % max);
                } else if (count < limit) {
                    phase++;
                    // With limit 2 and max 3 the phases run 0, 1, 2, 0, 1, 2, then hold at 2 with
                    // count 2.
                    if (phase >= max) {
                        count++;
                        if (count < limit) {
                            phase = 0;
                        } else {
                            phase = (byte)(max - 1);
                        }
                    }
                }
            } else {
                tick++;
            }
        }
    }
}
