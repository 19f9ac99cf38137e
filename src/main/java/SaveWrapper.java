/*
 * Wraps a NodeTree created at construction; readFrom fills it by passing the stream to the tree's
 * read method.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SaveWrapper {
    public NodeTree data;

    public SaveWrapper() {
        data = new NodeTree();
    }

    /*
     * Reads data.
     */
    public final void readFrom(DataInputStream in) throws IOException {
        this.data.read(in);
    }

}
