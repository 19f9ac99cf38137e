/**
 * Holds display state for a grid of cells and sizes that grid from a width and height. setSize
 * picks a cell step from the two dimensions' common divisor, then derives even row and column
 * counts, equal x and y steps and a scale. fillFlags writes step-based values into the first four
 * bytes of a caller's array according to the kind byte at index 4.
 */
public final class RenderState {
    public boolean active;
    public boolean outgoing;
    public byte pattern;
    public byte tick;
    public byte scale = 1;
    public byte stepX;
    public byte stepY;
    /* Grid of rows by columns, six bytes per cell. */
    public byte[][][] grid;

    /**
     * Worked example: 240 by 320 has gcd 80; halving while above 24 gives 20, so 16 rows, 12
     * columns, steps 20, scale 2. For 176 by 208, gcd 16 is kept; 13 rows and 11 columns round up
     * to 14 and 12, and scale is 1.
     */
    public final void setSize(int width, int height) {
        grid = null;
        int gcd = GameUtil.gcd(width, height);
        int lowest = (width < height ? width :
            height);
        while (gcd > (lowest / 10) && (gcd %
                2) == 0) {
            gcd /= 2;
        }
        int rows = (height / gcd);
        int cols = (width / gcd);
        // Make sure Rows/Cols are EVEN.
        if (rows % 2 == 1) rows++;
        if (cols % 2 == 1) cols++;
        grid = new byte[rows][cols][6];
        // The byte casts wrap a step above 127 to a negative value.
        stepX = (byte)gcd;
        stepY = (byte)gcd;
        scale = (byte)(gcd / 10);
    }

    public final void fillFlags(byte[] flags) {
        // flags needs at least five bytes; entries 0 to 3 are cleared first, so a kind not listed
        // below leaves all four at zero.
        flags[0] = flags[1] = flags[2] = flags[3] = 0;
        // Set the first four entries by the kind in flags[4].
           switch(flags[4]) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 9:
                flags[2] = stepX;
                flags[3] = stepY;
                break;
            case 1: flags[3] = stepY; break;
            // Kind 2 with steps of 20 gives {20, 0, 0, 20}.
            case 2:
                flags[0] = stepX;
                flags[3] = stepY;
                break;
            case 5: flags[2] = stepX; break;
            case 6:
                flags[1] = stepY;
                flags[2] = stepX;
                break;
            // Kind 8 puts half of each step in entries 0 and 1; steps of 20 give 10 and 10.
            case 8: {
	    	       flags[0] =
                    (byte)(stepX >> 1);
                   flags[1] =
                    (byte)(stepY >> 1);
            }
        }
    }
}
