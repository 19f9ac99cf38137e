/**
 * Holds one public ItemView created with the given size.
 */
public final class BoardHolder
{
    public ItemView board;
    
    public BoardHolder(int size)
    {
        board = new ItemView(size);
    }
}
