/**
 * Holds one cell's x and y coordinates as given to the constructor.
 */
final class CellPair {
    int cellX;
    int cellY;

    public CellPair(TextBox owner, int cellX, int cellY) {
        super();
        this.cellX = cellX;
        this.cellY = cellY;
    }
}
