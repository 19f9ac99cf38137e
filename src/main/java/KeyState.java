/**
 * Tracks which of 19 key codes are held and queues key events in a 16-entry RingBuffer for
 * polling. press and release do nothing while paused or suspended; press marks the key and queues
 * it when in range, and release clears it and queues -128 once no key is held. pushEvent calls pop
 * when the buffer is full, replaces a peeked -128 with the new key through set, and skips a key
 * equal to the peeked one. pollEvent turns a peeked -1 into -128, and clearPressed empties the
 * buffer by moving head to tail and clears every key.
 */
public final class KeyState {
    private static RingBuffer pressedCache = new RingBuffer(16);
    public static boolean paused = false;
    public static boolean suspended = false;
    private static boolean[] pressedKeys = new boolean[19];

    public static void reset() {
        paused = suspended = false;
    }

    public static boolean isHalted() {
        return paused || suspended;
    }

    public static boolean isSpecialKey(int i) {
        switch (i) {
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    public static void press(int i) {
        if (!isHalted()) {
            setPressed(i, true);
            if (i >= 0 && i < pressedKeys.length) {
                pushEvent(i);
            }
        }
    }

    public static void release(int i) {
        boolean allReleased;
        if (!isHalted()) {
            setPressed(i, false);
            allReleased = true;

            for (int j = 0; j < pressedKeys.length; j++) {
                if (pressedKeys[j]) {
                    allReleased = false;
                    break;
                }
            }

            if (allReleased) {
                pushEvent(-128);
            }
        }
    }

    public static boolean isPressed(int key) {
        return key >= 0 && key < pressedKeys.length ? pressedKeys[key] : false;
    }

    private static void setPressed(int key, boolean pressed) {
        if (key >= 0 && key < pressedKeys.length) {
            pressedKeys[key] = pressed;
        }
    }

    public static int passThrough(int i) {
        return i;
    }

    private static void pushEvent(int key) {
        if (pressedCache.isFull()) {
            pressedCache.pop();
        }
        if (key == -128) {
            pressedCache.push(key);
        } else {
            if (pressedCache.isEmpty()) {
                pressedCache.push(key);
            } else if (pressedCache.peek() == -128) {
                pressedCache.set(key);
            } else if (pressedCache.peek() != key) {
                pressedCache.push(key);
            }
        }
    }

    public static int pollEvent() {
        return pressedCache.peek() == -1 ? -128 : pressedCache.peek();
    }

    public static void clearPressed() {
        pressedCache.head = pressedCache.tail;
        for (int i = 0; i < pressedKeys.length; i++) {
            pressedKeys[i] = false;
        }
    }
}
