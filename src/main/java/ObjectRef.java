/*
 * Refers to an object by a type and an index, both -1 until loaded or copied. The type names which
 * of GameMain.saveManager's lists holds the object, and the index points into that list. resolve
 * fetches the object from the matching list. getGlobalIndex turns the pair into one position
 * across the lists laid end to end.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class ObjectRef {
    protected byte type;
    protected short index;

    public ObjectRef() {
        type = -1; // type相当于列表类型
        index = -1;
    }

    public void load(DataInputStream is) throws IOException {
        type = is.readByte();
        index = is.readShort();
    }

    public final boolean isSameAs(ObjectRef ref) {
        if (type == ref.type && index == ref.index)
            return true;
        else
            return false;
    }

    /**
     * Types 0 to 3 map to actors, spawns, paths and events; any other type yields null.
     */
    public final Upgrade resolve() {
        switch (type) {
            case 0:
                return GameMain.saveManager.getActorAt(index);
            case 1:
                return GameMain.saveManager.getSpawnAt(index);
            case 2:
                return GameMain.saveManager.getPathAt(index);
            case 3:
                return GameMain.saveManager.getEventAt(index);
            default:
                return null;
        }
    }

    public final int getType() {
        return type;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * 返回在所有数组中的index（第几个类型的第几个）
     */
    public final int getGlobalIndex() {
        // Adds the lengths of every list before this type, then adds the index. For example, with
        // 5 actors and 3 spawns, type 2 and index 1 give 5 + 3 + 1 = 9.
        int i = 0;
        for (int j = 0; j < type; j++) {
            switch (j) {
                case 0:
                    GameData m;
                    i += (m = GameMain.saveManager).actors.length;
                    break;
                case 1:
                    i += (m = GameMain.saveManager).spawns.length;
                    break;
                case 2:
                    i += (m = GameMain.saveManager).paths.length;
            }
        }
        return i + index;
    }

    public final void copyFrom(ObjectRef ref) {
        type = ref.type;
        index = ref.index;
    }
}
