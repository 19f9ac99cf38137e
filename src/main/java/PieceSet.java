/*
 * Holds a fixed array of SkillNode slots, where null marks an empty slot, and saves or loads it.
 * When the settings flag is on, the slots are treated as filled from the front. Then only the
 * first slot decides emptiness, only the last slot decides fullness, and counting stops at the
 * first gap. With the flag off, every slot is scanned.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PieceSet {
    public SkillNode[] pieces;

    public final boolean isEmpty() {
        if (GameMain.saveManager.getSettings().flagEnabled) {
            if (this.pieces.length > 0) {
                return this.pieces[0] == null;
            } else {
                return true;
            }
        } else {
            for(int i = 0; i < this.pieces.length; ++i) {
                if (this.pieces[i] != null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * For [A, null, B], the flag on gives true because the last slot is set, and the flag off
     * gives false. A zero-length array counts as full either way.
     */
    public final boolean isFull() {
        if (GameMain.saveManager.getSettings().flagEnabled) {
            return this.pieces.length == 0 || this.pieces[this.pieces.length - 1] != null;
        } else {
            for(int i = 0; i < this.pieces.length; ++i) {
                if (this.pieces[i] == null) {
                    return false;
                }
            }
        }

        return true;
    }

    public final int countPresent() {
        int count = 0;

        for(int i = 0; i < this.pieces.length; ++i) {
            if (this.pieces[i] != null) {
                ++count;
            } else if (GameMain.saveManager.getSettings().flagEnabled) {
                return count;
            }
        }

        return count;
    }

    public final int capacity() {
        return this.pieces.length;
    }

    public final SkillNode get(int index) {
        return index >= 0 && index < this.pieces.length ? this.pieces[index] : null;
    }

    /**
     * The layout is a short slot count, then for each slot a presence boolean, followed by the
     * node's own data when true. load reads the same layout back.
     */
    public final void save(DataOutputStream stream) throws IOException {
        stream.writeShort(this.pieces.length);

        for(int i = 0; i < this.pieces.length; ++i) {
            if (this.pieces[i] == null) {
                stream.writeBoolean(false);
            } else {
                stream.writeBoolean(true);
                this.pieces[i].save(stream);
            }
        }

    }

    public final void load(DataInputStream stream) throws IOException {
        int count = stream.readShort();
        this.pieces = null;
        this.pieces = new SkillNode[count];

        for(int i = 0; i < count; ++i) {
            if (stream.readBoolean()) {
                this.pieces[i] = new SkillNode();
                this.pieces[i].load(stream);
            }
        }

    }
}
