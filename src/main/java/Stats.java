/*
 * Reads two fixed params and a byte-counted list of kind-to-target links. It then reads a show
 * delay and the party and troop offsets and moves. getParam looks across both: indexes 0 and 1 hit
 * the fixed params, and higher indexes are shifted down by two and matched against link kinds.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Stats {
    private short[] params = new short[2];
    private ByteRecord[] links;
    public short showDelay;
    public short partyOffsetX;
    public short partyOffsetY;
    public short partyMove = -1;
    public short troopOffsetX;
    public short troopOffsetY;
    public short troopMove = -1;

    /**
     * Params start at -1, so lookups made before load read as unset.
     */
    public Stats() {
        for (int i = 0; i < params.length; i++) {
            params[i] = -1;
        }
    }

    public final void load(DataInputStream is) throws IOException {
        for (int i = 0; i < params.length; i++) {
            params[i] = is.readShort();
        }
        // 额外参数群
        int length = is.readByte();
        links = new ByteRecord[length];
        for (int i = 0; i < length; i++) {
            links[i] = new ByteRecord(this);
            links[i].kind = is.readByte();
            links[i].targetRef = is.readShort();
        }
        showDelay = is.readShort();
        partyOffsetX = is.readShort();
        partyOffsetY = is.readShort();
        partyMove = is.readShort();
        troopOffsetX = is.readShort();
        troopOffsetY = is.readShort();
        troopMove = is.readShort();
    }

    // 参数读取
    public final short getParam(int index) {
        // For example, getParam(5) looks for the first link with kind 3 and returns its target, or
        // noValue when there is none.
        if (index < params.length) {
            return params[index];
        }
        index -= params.length;
        for (int i = 0; i < links.length; i++) {
            if (index == links[i].kind) {
                return links[i].targetRef;
            }
        }
        return ActorPool.noValue;
    }
}
