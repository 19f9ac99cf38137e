/*
 * Reads a script tree from a stream and numbers its nodes, so nodes can be found by position or by
 * label. readNode builds children recursively and descends only when ScriptOpcodes marks an opcode
 * as special. numberNodes then gives each node a key in preorder, starting at 1. getNodeAt and
 * findIdOf walk the tree in that same preorder. The static counter is shared by all instances and
 * reset before each walk, so walks must not overlap.
 */
import java.io.DataInputStream;
import java.io.IOException;

// 节点树结构
public final class NodeTree {
    private Node root = new Node(null); private static int counter = 0;

    public final boolean isEmpty() {
        return this.root.children == null || this.root.children.length == 0;
    }

    // 按先序遍历顺序递归寻找第targetKey个节点
    private Node findNode(Node parent, int targetKey) {
        if (parent.children != null) {
            for (int i = 0; i < parent.children.length; i++) {
                counter++;
                if (counter == targetKey) {
                    return parent.children[i];
                }
                Node found;
                if ((found = findNode(parent.children[i], targetKey)) != null) {
                    return found;
                }
            }
            return null;
        }
        return null;
    }

    public final Node getNodeAt(int index) {
        counter = 0;
        return findNode(this.root, index);
    }

    // 为所有节点分配递增键值
    private void numberNodes(Node parent, int depth) {
        if (parent.children != null) {
            for (int i = 0; i < parent.children.length; i++) {
                Node child;
                if ((child = parent.children[i]) != null) {
                    counter++;
                    child.key = (short) counter;
                    numberNodes(parent.children[i], depth + 1);
                }
            }
        }
    }

    // 按类型和标签查找节点键值
    private int findIdByName(Node parent, byte type, String name) {
        if (parent.children != null) {
            for (int i = 0; i < parent.children.length; i++) {
                Node child;
                // The payload is cast to Label2 only after the opcode matches, and the first match
                // in preorder wins.
                if ((child = parent.children[i]).opcode == type && ((Label2) child.payload).text.equals(name)) {
                    return child.key;
                }
                int subIdx;
                if ((subIdx = findIdByName(parent.children[i], type, name)) != -1) {
                    return subIdx;
                }
            }
            return -1;
        }
        return -1;
    }

    // 公共方法：按标签查找类型为6的节点键值（id参数不参与查找）
    public final int findIdOf(byte id, String s) {
        return findIdByName(this.root, (byte) 6, s);
    }

    // 从二进制数据读取树结构
    public final void read(DataInputStream input) throws IOException {
        readNode(this.root, input);
    }

    private void readNode(Node parent, DataInputStream input) throws IOException {
        short childCount = input.readShort();
        parent.children = new Node[childCount];
        for (int i = 0; i < childCount; i++) {
            parent.children[i] = new Node(null);
            parent.children[i].opcode = input.readByte();
            parent.children[i].payload = ScriptOpcodes.readOperands(input, parent.children[i].opcode);
            parent.children[i].parent = parent;
            if (ScriptOpcodes.isSpecialOpcode(parent.children[i].opcode)) {
                readNode(parent.children[i], input);
            }
        }
        // Each nested readNode call also resets the counter and renumbers the whole tree; the keys
        // that remain come from the outermost call, which finishes after every node exists.
        counter = 0;
        this.numberNodes(this.root, 1);
    }
}
