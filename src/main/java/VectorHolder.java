/**
 * Holds a single Instruction, allocated in the constructor so that it starts non-null.
 */
public final class VectorHolder
{
    public Instruction position;

    public VectorHolder()
    {
        position = new Instruction();
    }
}
