/*
 * Stores shapes read by load, each a list of tile ids drawn through TileMap2 plus an optional list
 * of rectangles. load must run before any other method, because it creates both static tables.
 * draw renders a shape's tiles at one point, and the size methods derive its bounding box from
 * each tile's offset and size. getRects turns the packed rectangle bytes into Rect objects.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ShapeData
{
    /**
     * drawIds[shape] lists the TileMap2 tile ids that make up each shape.
     */
    private static short drawIds[][];

    /**
     * rectData[shape][rect] is a type byte followed by either four signed bytes (type 0) or four
     * big-endian 16-bit values (any other type); it is null for shapes without rectangles.
     */
    private static byte rectData[][][];

    public ShapeData()
    {
    }

    /**
     * Builds new Rect objects on every call; null means the index is out of range or the shape has
     * no rectangles. In the wide form the high byte keeps its sign and the low byte is masked, so
     * bytes 0x01, 0x2C give 300 and 0xFF, 0xFE give -2.
     */
    public static Rect[] getRects(int index)
    {
        if(index >= 0 && index < rectData.length && rectData[index] != null)
        {
            Rect result[] = new Rect[rectData[index].length];
            for(int i = 0; i < result.length; i++)
            {
                if(rectData[index][i][0] == 0)
                    result[i] = new Rect(rectData[index][i][1],
                            rectData[index][i][2], rectData[index][i][3], rectData[index][i][4]);
                else
                    result[i] = new Rect((rectData[index][i][1] << 8) | (0xff & rectData[index][i][2]),
                            (rectData[index][i][3] << 8) | (0xff & rectData[index][i][4]),
                            (rectData[index][i][5] << 8) | (0xff & rectData[index][i][6]),
                            (rectData[index][i][7] << 8) | (0xff & rectData[index][i][8]));
            }

            return result;
        } else
        {
            return null;
        }
    }

    /**
     * Each tile is drawn at the same point with the same transform and anchor, in stored order; an
     * out-of-range index draws nothing.
     */
    public static void draw(Graphics g, int index, int x, int y, int transform, int anchor)
    {
        if(index >= 0 && index < drawIds.length)
        {
            for(int i = 0; i < drawIds[index].length; i++)
            {
                TileMap2.drawTile(g, drawIds[index][i], x, y, transform, anchor);
            }

        }
    }

    /**
     * firstTile seeds the minimum from the first tile, so a shape whose offsets are all positive
     * doesn't report 0. An empty shape or an out-of-range index gives 0.
     */
    public static int getMinX(int index)
    {
        if(index >= 0 && index < drawIds.length)
        {
            int shapeMinX = 0;
            boolean firstTile = true;
            for(int i = 0; i < drawIds[index].length; i++)
            {
                int minTileX = TileMap2.getOffsetX(drawIds[index][i]);
                if(firstTile)
                {
                    firstTile = false;
                    shapeMinX = minTileX;
                }
                if(shapeMinX > minTileX)
                    shapeMinX = minTileX;
            }

            return shapeMinX;
        } else
        {
            return 0;
        }
    }

    /**
     * Same as getMinX, along the vertical axis.
     */
    public static int getMinY(int index)
    {
        if(index >= 0 && index < drawIds.length)
        {
            int shapeMinY = 0;
            boolean firstTile = true;
            for(int i = 0; i < drawIds[index].length; i++)
            {
                int minTileY = TileMap2.getOffsetY(drawIds[index][i]);
                if(firstTile)
                {
                    firstTile = false;
                    shapeMinY = minTileY;
                }
                if(shapeMinY > minTileY)
                    shapeMinY = minTileY;
            }

            return shapeMinY;
        } else
        {
            return 0;
        }
    }

    /**
     * Width is the largest offset-plus-width minus the smallest offset: tiles at offset -4 width
     * 10 and offset 2 width 8 give 10 - (-4) = 14. An empty shape gives 0.
     */
    public static int getWidth(int index)
    {
        if(index >= 0 && index < drawIds.length)
        {
            int shapeMinX = 0;
            int shapeMaxX = 0;
            boolean firstTile = true;
            for(int i = 0; i < drawIds[index].length; i++)
            {
                int minTileX = TileMap2.getOffsetX(drawIds[index][i]);
                int maxTileX = TileMap2.getTileWidth(drawIds[index][i]);
                if(firstTile)
                {
                    firstTile = false;
                    shapeMaxX = minTileX + maxTileX;
                    shapeMinX = minTileX;
                }
                if(shapeMaxX < minTileX + maxTileX)
                    shapeMaxX = minTileX + maxTileX;
                if(shapeMinX > minTileX)
                    shapeMinX = minTileX;
            }

            return shapeMaxX - shapeMinX;
        } else
        {
            return 0;
        }
    }

    /**
     * Vertical counterpart of getWidth, using each tile's Y offset and height.
     */
    public static int getHeight(int index)
    {
        if(index >= 0 && index < drawIds.length)
        {
            int shapeMinY = 0;
            int shapeMaxY = 0;
            boolean firstTile = true;
            for(int i = 0; i < drawIds[index].length; i++)
            {
                int minTileY = TileMap2.getOffsetY(drawIds[index][i]);
                int maxTileY = TileMap2.getTileHeight(drawIds[index][i]);
                if(firstTile)
                {
                    firstTile = false;
                    shapeMaxY = minTileY + maxTileY;
                    shapeMinY = minTileY;
                }
                if(shapeMaxY < minTileY + maxTileY)
                    shapeMaxY = minTileY + maxTileY;
                if(shapeMinY > minTileY)
                    shapeMinY = minTileY;
            }

            return shapeMaxY - shapeMinY;
        } else
        {
            return 0;
        }
    }

    /**
     * Reads a short shape count, then for each shape a short tile count, the tile ids and a
     * boolean for rectangles. When the boolean is true, a byte count follows, and each rectangle
     * is its type byte plus 4 or 8 data bytes.
     */
    public static void load(DataInputStream dis)
        throws IOException
    {
        drawIds = new short[dis.readShort()][];
        rectData = new byte[drawIds.length][][];
        for(int i = 0; i < drawIds.length; i++)
        {
            drawIds[i] = new short[dis.readShort()];
            for(int j = 0; j < drawIds[i].length; j++)
            {
                drawIds[i][j] = dis.readShort();
            }

            if(dis.readBoolean())
            {
                rectData[i] = new byte[dis.readByte()][];
                for(int j = 0; j < rectData[i].length; j++)
                {
                    // The type byte decides the record length and is kept as element 0, so
                    // getRects can choose the matching decoding.
                    int type = dis.readByte();
                    if(type == 0)
                    {
                        rectData[i][j] = new byte[5];
                        rectData[i][j][0] = (byte)type;
                        dis.readFully(rectData[i][j], 1, 4);
                    } else
                    {
                        rectData[i][j] = new byte[9];
                        rectData[i][j][0] = (byte)type;
                        dis.readFully(rectData[i][j], 1, 8);
                    }
                }

            }
        }

    }
}
