/**
 * Counts frames within a cycle whose length is passed to advance. With maxCycles -1, the default,
 * count wraps forever and isFinished stays false. Otherwise each full cycle raises cycles, and the
 * last one leaves count stuck at length - 1. For example, maxCycles 2 and length 3 give 1, 2, 0,
 * 1, 2, then 2 for good.
 */
public final class FrameTimer {
	private byte count;
	private boolean repeating;
	private boolean active;
	private byte maxCycles;
	private short cycles;

	 public FrameTimer() {
        count = 0;
        repeating = true;
        active = true;
        maxCycles = -1;
        cycles = 0;
    }

	public final int getCount() {
		return count;
	}

	public final boolean isActive() {
		return active;
	}

	public final void resetCount(int i) {
		count = 0;
	}

	public final void setMaxCycles(int i) {
		maxCycles = (byte) i;
	}

	public final void reset() {
		count = 0;
		cycles = 0;
	}

	public final boolean isFinished() {
		boolean flag = true;
		if (maxCycles == -1)
			return false;
		if (cycles >= maxCycles)
			flag = true;
		else
			flag = false;
		return flag;
	}

	public final void advance(int i) {
		
        if (!repeating) {
            return;
        } else if (maxCycles == -1) {
            count = (byte) (++count % i);
            return;
        } else if (cycles >= maxCycles) {
            return;
        } else {
            count++;
            boolean flag = count >= i;
			if (flag) {
				if (++cycles < maxCycles)
					count = 0;
				else
					count = (byte) (i - 1);
			}
			return;
		}
	}
}
