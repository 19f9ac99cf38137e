/*
 * Holds one map and the objects on it. load reads the header, two tile layers, a sprite-cell grid
 * with a four-cell border, two lookup tables and two reach rectangles from a stream, and marks the
 * images the map lists as needed in ImageCache. Objects live in a Vector and are addressed by
 * their position in it. render turns the clip into a cell range and lets the static camera paint,
 * then draws sprite cells and objects in a lower and an upper pass, with event handlers last.
 * moveObject calls planMove, which sweeps the object's rect along the step, shortens it at the
 * nearest hit, and can slide sideways when blocked.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Level
{
    private short layer = -1; // a new Level belongs to no map yet
    private String name;

    /**
     * width sizes the first index of the tile and cell grids and height the second. In pixel
     * rects, x runs along the second index and y along the first, so width is measured along y.
     */
    private short width;
    private short height;

    public final int getLayer() { return layer; }
    public final String getName() { return name; }

    public final int getWidth() { return width; }
    public final int getHeight() { return height; }

    /**
     * Pixel bounds of the whole map, set by load. render clips drawing to it, and planMove treats
     * it as the edge that objects may not leave.
     */
    private Rect viewport = new Rect();

    private TileMap tiles = new TileMap(this);
    /**
     * Indices returned by addObject stay valid until clearObjects, because nothing else in the
     * class removes elements.
     */
    private Vector objects = new Vector();

    /**
     * Extra cells beyond a range, one field per side: height and width widen the start of the
     * first and second index, and y and x widen their ends. searchReach serves planMove and
     * drawReach serves render.
     */
    private Rect searchReach = new Rect();
    private Rect drawReach = new Rect();


    /**
     * Fields must be read in exactly the stream's order. On an IOException the trace is printed
     * and the level keeps whatever was read before the failure.
     */
    public final void load(DataInputStream stream)
    {
        try
        {
            layer = stream.readShort();
            name = stream.readUTF();

            width = stream.readShort();
            height = stream.readShort();

            // The flag is read only to stay aligned with the stream and is then discarded.
            stream.readBoolean();

            // Pre-filling with -128 means that any tile left unread stays empty: shifted by 127 it
            // becomes -1, which drawTile and isPassable skip.
            for (int i = 0; i < 2; i++)
            {
                TileMap.getLayers(tiles)[i] = new byte[width][height];

                for (int u = 0; u < width; u++)
                {
                    for (int v = 0; v < height; v++)
                        TileMap.getLayers(tiles)[i][u][v] = -128;
                }
            }

            // the cell grid has a border of four cells on every side
            TileMap.setCells(tiles, new byte[width + 8][height + 8]);

            // A cell value of zero means no sprite cell.
            for (int i = 0; i < width + 8; i++)
            {
                for (int j = 0; j < height + 8; j++)
                    TileMap.getCells(tiles)[i][j] = 0;
            }

            // Tile ids: a layer byte shifted by 127 indexes this table.
            short numTileImages = stream.readShort();

            TileMap.setIds(tiles, new short[numTileImages]);

            for (int i = 0; i < numTileImages; i++)
                TileMap.getIds(tiles)[i] = stream.readShort();

            // Sprite-layer ids: a nonzero cell value v refers to entry |v| - 1, and the sign of v
            // picks the draw pass in render.
            short numSpriteImages = stream.readShort();

            TileMap.setFlags(tiles, new short[numSpriteImages]);

            for (int i = 0; i < numSpriteImages; i++)
                TileMap.getFlags(tiles)[i] = stream.readShort();

            // Both layers are stored row by row with the first index outer, matching the pre-fill
            // above.
            for (int i = 0; i < 2; i++)
            {
                for (int u = 0; u < width; u++)
                {
                    for (int v = 0; v < height; v++)
                        TileMap.getLayers(tiles)[i][u][v] = stream.readByte();
                }
            }

            for (int i = 0; i < width + 8; i++)
            {
                for (int j = 0; j < height + 8; j++)
                    TileMap.getCells(tiles)[i][j] = stream.readByte();
            }

            // searchReach is stored before drawReach.
            searchReach.readFrom(stream);
            drawReach.readFrom(stream);

            // The width argument spans height tiles and the height argument spans width tiles,
            // because x follows the second grid index.
            viewport.set(0, 0, height * GameData2.tileSize, width * GameData2.tileSize);

            // Each listed image id is marked as needed. No id is unmarked here.
            short numImages = stream.readShort();

            for (int i = 0; i < numImages; i++)
            {
                short nn = stream.readShort();
                ImageCache.setNeeded(nn, true);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Accepts 0 up to objects.size() - 1. getObject returns null for any other index.
     */
    public final boolean isValidIndex(int index)
    {
        if ((index >= 0) && (index < objects.size()))
            return true;

        return false;
    }

    public final Actor3 getObject(int index)
    {
        if (isValidIndex(index))
            return (Actor3)objects.elementAt(index);

        return null;
    }

    /**
     * None of these three setters or getters checks the index, so a bad id makes elementAt throw
     * instead of returning null.
     */
    public final int getObjectFrame(int groupId)
    {
        Actor3 actor = (Actor3)objects.elementAt(groupId);
        return actor.getState();
    }

    public final void setObjectSprite(int id, int state)
    {
        Actor3 actor = (Actor3)objects.elementAt(id);
        actor.setLayer(state);
    }

    public final void setObjectDirection(int arrayId, int framePointer)
    {
        Actor3 actor = (Actor3)objects.elementAt(arrayId);
        actor.setState(framePointer);
    }

    /**
     * The state is set to direction only when mapScene has an index table for pointY. The returned
     * index is the new object's position in objects.
     */
    public final int addObject(int id, int pointX, int pointY, int direction)
    {
        IndexTable table = GameMain.mapScene.getIndexTable(pointY);
        Actor3 actor = new Actor3(id, pointX, pointY, 0);

        if (table != null)
        {
            actor.setState(direction);
        }

        objects.addElement(actor);
        return objects.size() - 1;
    }

    public final void clearObjects()
    {
        objects.removeAllElements();
    }

    /**
     * Ids 0, 1 and 4 test against the width by height tile layers, and ids 2 and 3 against the
     * bordered cell grid. Any other id yields false.
     */
    private boolean isInBounds(int arrayId, int pointX, int pointY)
    {
        switch (arrayId)
        {
            case 0:
            case 1:
            case 4:
                if ((pointX >= 0) && (pointX < width) &&
                    (pointY >= 0) && (pointY < height))
                    return true;
                break;

            case 2:
            case 3:
                if ((pointX >= 0) && (pointX < width + 8) &&
                    (pointY >= 0) && (pointY < height + 8))
                    return true;
                break;
        }

        return false;
    }

    /**
     * Pixel width of the four-cell border. render subtracts it so that bordered cell indices land
     * at map pixels.
     */
    private static int margin = 4 * GameData2.tileSize;
    /**
     * Shared by every Level and used by render without a null check, so it must be assigned before
     * the first render.
     */
    public static TiledScroller camera;

    /**
     * Clip origin of the previous render, used to scroll the camera by how far the clip moved.
     */
    private int lastX;
    private int lastY;

    /**
     * Scratch rect that render and sweepCollision both overwrite.
     */
    private Rect tempRect = new Rect();

    /**
     * Draws an object's attached frame sequence on top of its sprite. Objects with parent id -1 or
     * no altSprite draw nothing here.
     */
    private static void drawObject(Graphics g, Actor3 actor, int pointX, int pointY)
    {
        if (actor.getParentId() == -1)
            return;

        if (actor.altSprite == null)
            return;

        // A sequence with a play limit is detached once it has finished.
        if (actor.altSprite.getLimit() != -1)
        {
            if (actor.altSprite.isFinished())
                actor.setParent(-1, -1);
        }

        short sequence = actor.getParentId();

        if (FrameTable.isValidIndex(sequence))
        {
            IndexTable table = GameMain.mapScene.getIndexTable(actor.getLayer());

            // Start at the object's pixel position, then raise it by the height of the first part
            // of its current state's frame.
            int pointX2 = pointX + actor.getPixelX();
            int pointY2 = pointY + actor.getPixelY();

            if (table != null)
            {
                short startFrame = table.getIndex(actor.getState());
                pointY2 -= (FrameTable.isValidIndex(startFrame) ? FrameTable.getPartHeight(startFrame) : 0);

                // EventData.mode 1 shifts the frame one tile left and mode 2 one tile right. Other
                // modes leave it in place.
                switch (EventData.mode)
                {
                    case 1:
                        pointX2 -= GameData2.tileSize;
                        break;

                    case 2:
                        pointX2 += GameData2.tileSize;
                        break;
                }
            }

            FrameTable.drawFrame(g, sequence, actor.altSprite, pointX2, pointY2);
        }
    }

    /**
     * Draws the frame of each event handler that is placed on this level, at the centre of its
     * tile.
     */
    private void drawLayer(Graphics g, int pointX, int pointY)
    {
        int numLines = EventData.handlers.size();

        for (int i = 0; i < numLines; i++)
        {
            byte tileSize = GameData2.tileSize;
            ItemSlot3 line = (ItemSlot3)EventData.handlers.elementAt(i);

            int lineA = line.idA;
            int lineB = line.idB;
            int lineC = line.count;

            // When enabled, idA, idB and count are flag ids, and the values stored under them in
            // FlagStore are used instead.
            if (line.enabled)
            {
                lineA = FlagStore.getValue(line.idA);
                lineB = FlagStore.getValue(line.idB);
                lineC = FlagStore.getValue(line.count);
            }

            // Handlers whose layer differs from this level's layer are skipped.
            if (lineA != layer)
                continue;

            if (FrameTable.isValidIndex(line.extra))
            {
                // count gives the column and idB the row, each offset by half a tile to reach the
                // tile's centre.
                int ax = pointX + (lineC * tileSize) + GameData2.halfTile;
                int ay = pointY + (lineB * tileSize) + GameData2.halfTile;

                FrameTable.drawFrame(g, line.extra, line.state, ax, ay);
            }
        }
    }

    /**
     * Draws layer 0 and then layer 1 at the same spot, so layer 1 covers layer 0. For example, a
     * stored byte of 3 becomes index 130 into the id table, and a shifted index outside the table
     * draws nothing.
     */
    public final void drawTile(Graphics g, int px, int py, int cellX, int cellY)
    {
        if (isInBounds(0, cellX, cellY))
        {
            // stored tile bytes are shifted by 127, so -128 marks an empty cell
            int tl = TileMap.getLayers(tiles)[0][cellX][cellY] - -127;

            if ((tl >= 0) && (tl < TileMap.getIds(tiles).length))
                TileTable.drawTile(g, TileMap.getIds(tiles)[tl], px, py);

            tl = TileMap.getLayers(tiles)[1][cellX][cellY] - -127;

            if ((tl >= 0) && (tl < TileMap.getIds(tiles).length))
                TileTable.drawTile(g, TileMap.getIds(tiles)[tl], px, py);
        }
    }

    /**
     * Draw order: camera, sprite cells and objects below the top (layersA), sprite cells and
     * objects on top (layersB), then event handlers. Within each list, items follow the row-major
     * cell scan.
     */
    public final void render(Graphics g, Rect drawClip, int drawX, int drawY)
    {
        byte tileSize = GameData2.tileSize;
        byte halfTile = GameData2.halfTile;

        // drawX and drawY moved back by the border, so that bordered cell i lands at map row i -
        // 4.
        int pivotXA = drawX - margin;
        int pivotYA = drawY - margin;

        GameUtil.intersect(tempRect, drawClip, viewport);
        // Rows (first index) come from y and columns from x.
        int clipCellX = tempRect.y / tileSize;
        int clipCellY = tempRect.x / tileSize;

        // Rounds partial tiles up. With tileSize 16, y 20 and height 40, rows 1 up to 4
        // (exclusive) cover pixels 16 to 63, which span the clip's 20 to 59.
        int clipCellW = clipCellX + (tempRect.height / tileSize) + ((tempRect.height % tileSize) > 0 ? 1 : 0);
        int clipCellH = clipCellY + (tempRect.width / tileSize) + ((tempRect.width % tileSize) > 0 ? 1 : 0);

        // Widens by drawReach and adds the border offset of 4. A start row of 1 with
        // drawReach.height 2 becomes 1 - 2 + 4 = 3, and an end of 4 with drawReach.y 1 becomes 9.
        clipCellX -= drawReach.height - 4;
        clipCellY -= drawReach.width - 4;

        clipCellW += drawReach.y + 4;
        clipCellH += drawReach.x + 4;

        // Clamps to the bordered grid's extent, 0 up to width + 8 and height + 8.
        int minCellX = clipCellX < 0 ? 0 : clipCellX;
        int minCellY = clipCellY < 0 ? 0 : clipCellY;

        int maxCellX = clipCellW > (width + 8) ? (width + 8) : clipCellW;
        int maxCellY = clipCellH > (height + 8) ? (height + 8) : clipCellH;

        // When setSource returns false, the camera is scrolled by the clip's movement since the
        // last render. lastX and lastY are updated on every render, so each delta is relative to
        // the previous frame.
        if (!camera.setSource(this, tempRect.x, tempRect.y))
            camera.scrollBy(tempRect.x - lastX, tempRect.y - lastY);

        lastX = tempRect.x;
        lastY = tempRect.y;

        camera.paint(g, drawX + tempRect.x, drawY + tempRect.y);

        int numFlags = TileMap.getFlags(tiles).length;

        // Every sprite layer in the flags table is updated once per render, before any is drawn.
        for (int i = 0; i < numFlags; i++)
        {
            SpriteLayer layer = GameMain.mapScene.getSpriteLayer(TileMap.getFlags(tiles)[i]);
            layer.update();
        }

        int deltaX = maxCellX - minCellX;
        int deltaY = maxCellY - minCellY;

        // Row-major grid of visible cells, deltaY cells per row. Each slot is null or a Vector of
        // the objects in that cell.
        int lim = deltaX * deltaY;

        // one bucket of objects per visible cell
        Object[] bucket = new Object[lim];

        int numObjects = objects.size();

        for (int i = 0; i < numObjects; i++)
        {
            Actor3 actor = (Actor3)objects.elementAt(i);
            IndexTable table = GameMain.mapScene.getIndexTable(actor.getLayer());

            if (table == null)
                continue;

            // Object tiles are in map cells, so 4 is added to reach bordered indices. With
            // minCellX 3, minCellY 2 and deltaY 10, tile (1, 5) lands in slot (1+4-3)*10 + (5+4-2)
            // = 27.
            int aa = (actor.getTileX() + 4) - minCellX;
            int ab = (actor.getTileY() + 4) - minCellY;

            aa = (aa * deltaY) + ab;

            // Objects outside the visible range are dropped, as are objects without an index table
            // (skipped above).
            if ((aa < 0) || (aa >= bucket.length))
                continue;

            if (bucket[aa] == null)
            {
                Vector buckets = new Vector();

                buckets.addElement(actor);
                bucket[aa] = buckets;
            }
            else
            {
                Vector buckets = (Vector)bucket[aa];
                buckets.addElement(actor);
            }
        }

        // Collects lower and upper draw items. Each Box3 holds x in count, y in size, and flag
        // true for an actor or false for a sprite layer.
        Vector layersA = new Vector(100);
        Vector layersB = new Vector(100);

        for (int i = minCellX; i < maxCellX; i++)
        {
            // Pixel y of the centre of row i.
            int ax = pivotYA + (i * tileSize) + halfTile;
            int aa = (i - minCellX) * deltaY;

            for (int j = minCellY; j < maxCellY; j++)
            {
                // A positive cell places its sprite layer in the lower pass.
                if (TileMap.getCells(tiles)[i][j] > 0)
                {
                    int cellIndex = TileMap.getCells(tiles)[i][j] - 1;

                    if ((cellIndex >= 0) && (cellIndex < TileMap.getFlags(tiles).length))
                    {
                        SpriteLayer layer = GameMain.mapScene.getSpriteLayer(TileMap.getFlags(tiles)[cellIndex]);
                        Box3 box = new Box3(this);

                        box.flag = false;
                        box.count = pivotXA + (j * tileSize) + halfTile;
                        box.size = ax;
                        box.payload = layer;
                        layersA.addElement(box);
                    }
                }
                else if (TileMap.getCells(tiles)[i][j] < 0)
                {
                    // A negative cell places its sprite layer in the upper pass, with the same
                    // numbering by magnitude.
                    int cellIndex = Math.abs(TileMap.getCells(tiles)[i][j]) - 1;

                    if ((cellIndex >= 0) && (cellIndex < TileMap.getFlags(tiles).length))
                    {
                        SpriteLayer layer = GameMain.mapScene.getSpriteLayer(TileMap.getFlags(tiles)[cellIndex]);
                        Box3 box = new Box3(this);

                        box.flag = false;
                        box.count = pivotXA + (j * tileSize) + halfTile;
                        box.size = ax;
                        box.payload = layer;
                        layersB.addElement(box);
                    }
                }

                // Objects in this cell are queued after its sprite, so they draw over it within
                // the same pass.
                int ac = aa + (j - minCellY);

                if (bucket[ac] != null)
                {
                    Vector buckets = (Vector)bucket[ac];

                    for (int l = 0; l < buckets.size(); l++)
                    {
                        Actor3 actor = (Actor3)buckets.elementAt(l);

                        if (!actor.isOnTop())
                        {
                            Box3 box = new Box3(this);

                            box.flag = true;
                            // Object pixel positions are in map coordinates without the border, so
                            // drawX is used here rather than the pivot.
                            box.count = drawX + actor.getPixelX();
                            box.size = drawY + actor.getPixelY();
                            box.payload = actor;
                            layersA.addElement(box);
                        }
                        else
                        {
                            Box3 box = new Box3(this);

                            box.flag = true;
                            box.count = drawX + actor.getPixelX();
                            box.size = drawY + actor.getPixelY();
                            box.payload = actor;
                            layersB.addElement(box);
                        }
                    }
                }
            }
        }

        // The lower pass goes first, so everything in layersB draws over it.
        int ll = layersA.size();

        for (int i = 0; i < ll; i++)
        {
            Box3 box = (Box3)layersA.elementAt(i);

            if (box.flag)
            {
                Actor3 actor = (Actor3)box.payload;
                IndexTable table = GameMain.mapScene.getIndexTable(actor.getLayer());

                // The object's sprite is drawn through its index table, then drawObject adds any
                // attached sequence on top.
                if (table != null)
                    table.drawIndexed(g, actor.sprite, actor.getState(), box.count, box.size);

                drawObject(g, actor, drawX, drawY);
            }
            else
            {
                SpriteLayer layer = (SpriteLayer)box.payload;
                layer.draw(g, box.count, box.size);
            }
        }

        ll = layersB.size();

        for (int i = 0; i < ll; i++)
        {
            Box3 box = (Box3)layersB.elementAt(i);

            if (box.flag)
            {
                Actor3 actor = (Actor3)box.payload;
                IndexTable table = GameMain.mapScene.getIndexTable(actor.getLayer());

                if (table != null)
                    table.drawIndexed(g, actor.sprite, actor.getState(), box.count, box.size);

                drawObject(g, actor, drawX, drawY);
            }
            else
            {
                SpriteLayer layer = (SpriteLayer)box.payload;
                layer.draw(g, box.count, box.size);
            }
        }

        // The lists are rebuilt on every render.
        layersA.removeAllElements();
        layersB.removeAllElements();

        // Event handlers draw over all map content.
        drawLayer(g, drawX, drawY);
    }

    private Rect movedRect = new Rect();
    private Rect neighborRect = new Rect();

    private Rect spriteRect = new Rect();
    private Rect cellRect = new Rect();

    /**
     * Used by planMove to cap the step. With collider set it tests rectA, the swept rect, against
     * obstacle rectB and keeps the nearest hit. Without collider it keeps rectA inside rectB. It
     * returns true when collisionInfo.remaining was changed.
     */
    private boolean sweepCollision(FlagHelper collisionInfo, Rect rectA, Rect rectB, int endResult, boolean collider)
    {
        if (collider)
        {
            if (GameUtil.intersects(rectA, rectB))
            {
                // endResult is the full step, so rem is the part of the step left once
                // getSideDistance between the rects is taken away.
                int rem = endResult - GameUtil.getSideDistance(collisionInfo.direction, rectA, rectB);

                // The strict comparison makes the nearest obstacle win, and on a tie the one found
                // first is kept.
                if (collisionInfo.remaining > rem)
                {
                    collisionInfo.remaining = (short)rem;

                    // Blocked at once: pick a sideways direction and distance, stored in moveDir
                    // and limit, for moveObject's slide.
                    if (collisionInfo.remaining == 0)
                    {
                        switch (collisionInfo.direction)
                        {
                            case 0:
                            case 2:
                            case 4:
                            case 6:
                            {
                                // Vertical movement slides sideways by the smaller overlap. With A
                                // at x 10, width 16 and B at x 20, width 32, deltaA is 26 - 20 = 6
                                // and deltaB is 52 - 10 = 42, so A moves direction 1 (x decreases)
                                // by 6, out past B's left edge.
                                int deltaA = (rectA.x + rectA.width) - rectB.x;
                                int deltaB = (rectB.x + rectB.width) - rectA.x;

                                if (deltaA < deltaB)
                                {
                                    collisionInfo.moveDir = 1;
                                    collisionInfo.limit = (short)deltaA;
                                }
                                else if (deltaA > deltaB)
                                {
                                    collisionInfo.moveDir = 3;
                                    collisionInfo.limit = (short)deltaB;
                                }
                                else
                                {
                                    // Equal overlaps keep the earlier slide direction and allow
                                    // the full step.
                                    collisionInfo.moveDir = collisionInfo.origDir;
                                    collisionInfo.limit = (short)endResult;
                                }

                                break;
                            }

                            case 5:
                            case 1:
                            case 3:
                            case 7:
                            {
                                // Horizontal movement compares vertical overlaps instead:
                                // direction 2 moves up (y decreases) and direction 0 moves down.
                                int deltaA = (rectA.y + rectA.height) - rectB.y;
                                int deltaB = (rectB.y + rectB.height) - rectA.y;

                                if (deltaA < deltaB)
                                {
                                    collisionInfo.moveDir = 2;
                                    collisionInfo.limit = (short)deltaA;
                                }
                                else if (deltaA > deltaB)
                                {
                                    collisionInfo.moveDir = 0;
                                    collisionInfo.limit = (short)deltaB;
                                }
                                else
                                {
                                    collisionInfo.moveDir = collisionInfo.origDir;
                                    collisionInfo.limit = (short)endResult;
                                }

                                break;
                            }
                        }
                    }

                    return true;
                }
            }

            return false;
        }

        // Containment: remaining is set outright, not lowered, to the step minus the part that
        // sticks out. Width is checked first.
        GameUtil.intersect(tempRect, rectA, rectB);

        if (tempRect.width < rectA.width)
        {
            // For example, a step of 8 with a swept width of 24, of which 21 lies inside, leaves
            // 5.
            collisionInfo.remaining = (short)(endResult - (rectA.width - tempRect.width));
            return true;
        }
        else if (tempRect.height < rectA.height)
        {
            collisionInfo.remaining = (short)(endResult - (rectA.height - tempRect.height));
            return true;
        }

        return false;
    }

    /**
     * Moves an object by up to howMuch pixels and sets its facing state. Returns true only when it
     * actually moved. Directions outside 0 to 7 return false and change nothing.
     */
    public final boolean moveObject(int index, byte direction, int howMuch, boolean preTurn)
    {
        Actor3 object = getObject(index);

        if (object == null)
            return false;

        // Directions 0 to 3 and 4 to 7 are planned alike, always passing 4 to 7.
        switch (direction)
        {
            case 4:
            case 0:
            {
                planMove(index, (byte)4, howMuch, false);
                break;
            }

            case 5:
            case 1:
            {
                planMove(index, (byte)5, howMuch, false);
                break;
            }

            case 6:
            case 2:
            {
                planMove(index, (byte)6, howMuch, false);
                break;
            }

            case 7:
            case 3:
            {
                planMove(index, (byte)7, howMuch, false);
                break;
            }

            default:
            {
                return false;
            }
        }

        // The slide runs only when FlagHelper.enabled is set and the last plan was stopped by a
        // tile (state 1) or a sprite cell (state 2) with a slide direction chosen.
        if (FlagHelper.enabled)
        {
            if (((object.animator.state == 1) || (object.animator.state == 2)) && (object.animator.moveDir != -1))
            {
                int limit;
                byte altDir;

                altDir = object.animator.moveDir;

                // A slide direction kept from an earlier call takes precedence over the one just
                // chosen.
                if ((object.animator.origDir != -1) && ((object.animator.state == 2) || (object.animator.state == 1)))
                    altDir = object.animator.origDir;

                // slide sideways around the obstacle
                limit = howMuch < object.animator.limit ? howMuch : object.animator.limit;
                // Passing true for idle makes planMove restore state and moveDir afterwards. The
                // slide is capped by the overlap stored in limit.
                planMove(index, altDir, limit, true);

                // If the slide is stopped too, the direction returns to the requested one and both
                // slide directions are cleared.
                if (object.animator.remaining <= 0)
                {
                    object.animator.direction = direction;
                    object.animator.moveDir = -1;
                    object.animator.origDir = -1;
                }
            }
            else
            {
                object.animator.origDir = -1;
            }
        }

        // Animated objects use states 4 to 7 while moving and 0 to 3 when still, and preTurn faces
        // the opposite way. Direction 5 moving by 3 gives state 5, or 7 with preTurn, and 1 or 3
        // when stopped.
        if ((object.isAnimated()))
        {
            if (preTurn)
            {
                if (object.animator.remaining > 0)
                    object.setState(((object.animator.direction + 2) % 4) + 4);
                else
                    object.setState((object.animator.direction + 2) % 4);
            }
            else
            {
                if (object.animator.remaining > 0)
                    object.setState((object.animator.direction % 4) + 4);
                else
                    object.setState(object.animator.direction % 4);
            }
        }
        else
            object.setState(object.animator.direction % 4);

        // Applies the allowed distance, matching planMove's axes: 0 is y+, 1 is x-, 2 is y- and 3
        // is x+.
        switch (object.animator.direction)
        {
            case 4:
            case 0:
            {
                object.setPixelY(object.getPixelY() + object.animator.remaining);
                break;
            }

            case 5:
            case 1:
            {
                object.setPixelX(object.getPixelX() - object.animator.remaining);
                break;
            }

            case 6:
            case 2:
            {
                object.setPixelY(object.getPixelY() - object.animator.remaining);
                break;
            }

            case 7:
            case 3:
            {
                object.setPixelX(object.getPixelX() + object.animator.remaining);
                break;
            }
        }

        if (object.animator.remaining == 0)
            return false;

        return true;
    }

    /**
     * Sets animator.direction and remaining to the allowed distance, with state and target naming
     * the nearest blocker: 0 for the map edge, 3 for another object (target = its index), 2 for a
     * sprite cell and 1 for a tile. Later checks override earlier ones only when they are nearer.
     */
    private void planMove(int index, byte direction, int number, boolean idle)
    {
        byte tileSize = GameData2.tileSize;

        if ((index < 0) || (index >= objects.size()))
            return;

        Actor3 object = (Actor3)objects.elementAt(index);
        IndexTable table = GameMain.mapScene.getIndexTable(object.getLayer());

        object.animator.direction = direction;
        object.animator.remaining = (short)number;

        // Saved so that an idle (slide) pass can restore them, and so that the previous moveDir
        // can seed origDir.
        byte oldState = object.animator.state;
        byte oldMoveDir = object.animator.moveDir;

        object.animator.state = -1;
        object.animator.target = -1;
        object.animator.moveDir = -1;

        // Only the first part of the current state's frame is used as this object's rect, while
        // other objects contribute all their parts.
        Rect[] allParts = table == null ? null : table.getParts(object.getState(), 0);

        // Without a table or parts, the object moves the full distance unchecked, and the idle
        // restore at the end is skipped too.
        if ((allParts == null) || (allParts.length <= 0))
            return;

        movedRect.set(allParts[0]);
        movedRect.x = (short)(object.getPixelX() + movedRect.x);
        movedRect.y = (short)(object.getPixelY() + movedRect.y);

        // stretch the bounds over the whole step
        switch (direction)
        {
            case 4:
            case 0:
            {
                movedRect.height += number;
                break;
            }

            case 5:
            case 1:
            {
                movedRect.x = (short)(movedRect.x - number);
                movedRect.width += number;
                break;
            }

            case 6:
            case 2:
            {
                movedRect.y = (short)(movedRect.y - number);
                movedRect.height += number;
                break;
            }

            case 7:
            case 3:
            {
                movedRect.width += number;
                break;
            }
        }

        // Leaving the map clips the step and sets state 0.
        if (sweepCollision(object.animator, movedRect, viewport, number, false))
            object.animator.state = 0;

        // Objects with isThrough set are only clamped to the map bounds.
        if (!object.isThrough())
        {
            // Ceiling of the step in tiles, used to widen the search: a step of 20 with tileSize
            // 16 gives 2.
            int stepCount = number / tileSize + (number % tileSize > 0 ? 1 : 0);

            for (int i = 0; i < objects.size(); i++)
            {
                if (i == index)
                    continue;

                Actor3 otherObject = (Actor3)objects.elementAt(i);
                table = GameMain.mapScene.getIndexTable(otherObject.getLayer());

                Rect[] otherParts = table == null ? null : table.getParts(otherObject.getState(), 0);

                if (otherParts == null)
                    continue;

                for (int j = 0; j < otherParts.length; j++)
                {
                    neighborRect.set(otherParts[j]);
                    neighborRect.x = (short)(otherObject.getPixelX() + neighborRect.x);
                    neighborRect.y = (short)(otherObject.getPixelY() + neighborRect.y);

                    if (sweepCollision(object.animator, movedRect, neighborRect, number, true))
                    {
                        object.animator.state = 3;
                        object.animator.target = i;
                    }
                }
            }

            // Sprite-cell window in bordered indices: the object's tile plus 4, widened by
            // searchReach and the step count on each side.
            int clipLeft = (object.getTileX() - searchReach.height - stepCount + 4);
            int clipTop = (object.getTileY() - searchReach.width - stepCount + 4);

            int clipWidth = (object.getTileX() + searchReach.y + stepCount + 4);
            int clipHeight = (object.getTileY() + searchReach.x + stepCount + 4);

            for (int i = clipLeft; i <= clipWidth; i++)
            {
                for (int j = clipTop; j <= clipHeight; j++)
                {
                    if (isInBounds(2, i, j))
                    {
                        // A cell of either sign refers to flags entry |v| - 1. Zero yields -1 and
                        // is skipped.
                        int iidx = Math.abs(TileMap.getCells(tiles)[i][j]) - 1;

                        if ((iidx < 0) || (iidx >= TileMap.getFlags(tiles).length))
                            continue;

                        SpriteLayer layer = GameMain.mapScene.getSpriteLayer(TileMap.getFlags(tiles)[iidx]);
                        Rect[] parts = layer.getFrames(0);

                        if (parts == null)
                            continue;

                        for (int k = 0; k < parts.length; k++)
                        {
                            spriteRect.set(parts[k]);
                            // Places the part at the cell's centre in map pixels, the same spot
                            // where render draws it.
                            spriteRect.x = (short)((j - 4) * tileSize + GameData2.halfTile + spriteRect.x);
                            spriteRect.y = (short)((i - 4) * tileSize + GameData2.halfTile + spriteRect.y);

                            if (sweepCollision(object.animator, movedRect, spriteRect, number, true))
                            {
                                object.animator.state = 2;
                                object.animator.target = i * width + j;
                            }
                        }
                    }
                }
            }

            // Tile window in map cells, reaching stepCount tiles around the object.
            clipLeft = (object.getTileX() - stepCount);
            clipTop = (object.getTileY() - stepCount);

            clipWidth = (object.getTileX() + stepCount);
            clipHeight = (object.getTileY() + stepCount);

            for (int i = clipLeft; i <= clipWidth; i++)
            {
                for (int j = clipTop; j <= clipHeight; j++)
                {
                    if (!isInBounds(0, i, j))
                        continue;

                    if (isPassable(i, j))
                        continue;

                    // Blocking tile cell, with x from the column and y from the row.
                    cellRect.set(j * tileSize, i * tileSize, tileSize, tileSize);

                    if (GameUtil.intersects(movedRect, cellRect))
                    {
                        // widen the cell to the whole run of blocking cells across the movement
                        switch (object.animator.direction)
                        {
                            case 4:
                            case 0:
                            case 2:
                            case 6:
                            {
                                boolean walk = true;
                                int lj = j;

                                int ti = i;
                                int tj = j;

                                cellRect.set(tj * tileSize, ti * tileSize, tileSize, tileSize);

                                // walk never changes. The loop grows the rect toward lower indices
                                // while cells block, then makes one pass toward higher indices and
                                // exits. The merged run lets sweepCollision measure a slide past
                                // the whole wall rather than one tile.
                                while (walk)
                                {
                                    lj -= 1;

                                    if (isInBounds(0, ti, lj) && !isPassable(ti, lj))
                                    {
                                        cellRect.x -= tileSize;
                                        cellRect.width += tileSize;

                                        continue;
                                    }

                                    lj = tj;

                                    while (walk)
                                    {
                                        lj += 1;

                                        if (isInBounds(0, ti, lj) && !isPassable(ti, lj))
                                            cellRect.width += tileSize;
                                        else
                                            break;
                                    }

                                    break;
                                }

                                break;
                            }

                            case 5:
                            case 1:
                            case 3:
                            case 7:
                            {
                                boolean walk = true;
                                int li = i;

                                int ti = i;
                                int tj = j;

                                cellRect.set(tj * tileSize, ti * tileSize, tileSize, tileSize);

                                // The same widening along the first index, for horizontal
                                // movement.
                                while (walk)
                                {
                                    li -= 1;

                                    if (isInBounds(0, li, tj) && !isPassable(li, tj))
                                    {
                                        cellRect.y -= tileSize;
                                        cellRect.height += tileSize;

                                        continue;
                                    }

                                    li = ti;

                                    while (walk)
                                    {
                                        li += 1;

                                        if (isInBounds(0, li, tj) && !isPassable(li, tj))
                                            cellRect.height += tileSize;
                                        else
                                            break;
                                    }

                                    break;
                                }

                                break;
                            }
                        }

                        if (sweepCollision(object.animator, movedRect, cellRect, number, true))
                        {
                            object.animator.state = 1;

                            object.animator.target = i * width + j;
                        }
                    }
                }
            }
        }

        // A normal pass keeps the previous slide direction in origDir unless one is already held.
        // An idle pass must not change state or moveDir, so both are restored.
        if (!idle)
        {
            if (object.animator.origDir == -1)
                object.animator.origDir = oldMoveDir;
        }
        else
        {
            object.animator.state = oldState;
            object.animator.moveDir = oldMoveDir;
        }
    }

    /**
     * A non-empty layer 1 tile decides alone, otherwise a non-empty layer 0 tile decides. A cell
     * whose two layers are both empty or out of table range is passable.
     */
    private boolean isPassable(int cellX, int cellY)
    {
        int tl = TileMap.getLayers(tiles)[0][cellX][cellY] - -127;
        int tm = TileMap.getLayers(tiles)[1][cellX][cellY] - -127;

        boolean flag = true;

        if ((tl >= 0) && (tl < TileMap.getIds(tiles).length))
            flag = TileTable.isPassable(TileMap.getIds(tiles)[tl]);

        if ((tm >= 0) && (tm < TileMap.getIds(tiles).length))
            flag = TileTable.isPassable(TileMap.getIds(tiles)[tm]);

        if (flag)
            return true;

        return false;
    }
}
