import java.io.DataInputStream;
import java.io.IOException;

public final class ToggleCondition {
    public short typeId;
    public boolean enabled;

    public ToggleCondition() {
        super();

        // enabled stays true until readFrom replaces it.
        this.enabled = true;
    }

    /*
     * Reads a short and a boolean into typeId and enabled, respectively.
     */
    public final void readFrom(DataInputStream in) throws IOException {
        this.typeId = in.readShort();
        this.enabled = in.readBoolean();
    }

    /*
     * Checks if the IterHelper state of typeId matches enabled.
     */
    public final boolean matchesState() {
        // When enabled is false, this holds only when the IterHelper state is false.
        return IterHelper.getState(this.typeId) == this.enabled;
    }

}
