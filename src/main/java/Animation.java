/*
 * Reads an animation record from a binary stream: a short id, a loop-count byte, then frames as a
 * Command and events as a Triple tied to this animation.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Animation {
    public short id;
    public byte loops;
    public Command frames;
    public Triple events;

    public Animation() {
        id = -1;
        loops = 0;
    }

    public final void readAnimation(DataInputStream in, boolean required) throws IOException {
        id = in.readShort();
        loops = in.readByte();
        // When required, both parts are read with no flags; otherwise each part follows a boolean
        // presence flag, and a part whose flag is false stays null.
        if (required) {
            frames = new Command();
            frames.load(in);
            events = new Triple(this);
            events.load(in);
        } else {
            if (in.readBoolean()) {
                frames = new Command();
                frames.load(in);
            }
            if (in.readBoolean()) {
                events = new Triple(this);
                events.load(in);
            }
        }
    }
}
