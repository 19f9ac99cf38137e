/*
 * Keeps the game's event state in static fields and loads it from the bundled event.dat and
 * comevent.dat resources. An instance's loadEventData and loadComEventTable must run before
 * loadLevel, applyLevel or loadComEvent, because they size levels and comEvents and, on the n7610
 * model, create the snapshot cache. loadLevel brings one layer's element list into memory.
 * applyLevel then advances each element on every call, pairing it with the pending action keyed by
 * its layer and element index. Pending actions and timed handlers live in two vectors that the
 * add, clear and apply methods prune, and a small ring buffer carries integer event codes between
 * enqueue and poll.
 */
import java.util.Vector;

public final class EventData
{
    /**
     * ItemSlot3 entries, each given a TimerState by addHandler; applyLevel drops those whose timer
     * has a limit and has finished.
     */
    public static Vector handlers;

    /**
     * One element list per layer, indexed by Level.getLayer(). loadEventData sizes it, and it is
     * filled either all at once (n7610) or one layer at a time in loadLevel.
     */
    public static ElementList[] levels;

    public static byte mode;

    public static QuickSlots[] sprites;

    /**
     * Common events indexed like GameMain.commonEventOffsets. On n7610 and e680 all of them are
     * read up front; elsewhere a slot stays null until loadComEvent fills it and returns to null
     * in clearComEvents.
     */
    public static SaveWrapper[] comEvents;

    public static SpawnData spriteSet;

    public static SceneTable frameState;

    /**
     * Record2 actions keyed by (id, parent). addPendingAction keeps at most one per key, and
     * lookupRecord treats id as a layer and parent as an element index.
     */
    private static Vector pendingActions;

    /**
     * Bounded queue of event codes, built with capacity 20 in the static block; enqueue discards
     * the oldest code when it is full.
     */
    private static RingBuffer eventQueue;

    public static QuickSlots quickSlots;

    /**
     * Per-layer snapshots used only on n7610 and allocated by loadEventData; a slot is filled the
     * first time loadLevel sees that layer.
     */
    private static Group[] cache;

    public static Settings2 menu;


    public static PairList encounterTroops;


    public static StatusFlags encounter;

    public static NodeTree encounterScript;

    /**
     * -1 is what poll returns for "nothing", so it is never stored. A full buffer loses its oldest
     * code to make room.
     */
    public static void enqueue(int value)
    {
        if(value == -1)
            return;
        if(eventQueue.isFull())
        {
            eventQueue.pop();
        }
        eventQueue.push(value);
    }

    /**
     * Discards the oldest code and returns the one after it, which stays queued. With 5, 7, 9
     * queued the count is 3, so head moves past 5 and 7 is returned; with one or zero codes the
     * result is -1 and nothing moves.
     */
    public static int poll()
    {
        // needs more than one queued entry
        if((eventQueue.tail + eventQueue.capacity - eventQueue.head) % eventQueue.capacity <= 1)
            return -1;

        if(!eventQueue.isEmpty())
        {
            // drop the entry at the head
            eventQueue.head = eventQueue.next(eventQueue.head);
        }
        return eventQueue.peek();
    }

    public static boolean isValidComIndex(int index)
    {
        return index >= 0 && index < comEvents.length;
    }

    /**
     * Makes one layer's elements current, then calls Display.show for that layer and update(level)
     * on each of its elements.
     */
    public static void loadLevel(Level level, boolean reset)
    {
        try
        {
            // On models other than n7610, reset frees memory first. Every other loaded layer is
            // dropped, and in the current map (GameState.handler.mapIndex) only the element at
            // eventIndex survives.
            if(reset && !GameMain.config.model.equals("n7610"))
            {
                for(int i = 0; i < levels.length; i++)
                {
                    if(levels[i] == null)
                        continue;
                    if(GameState.handler.mapIndex == i)
                    {
                        for(int j = 0; j < levels[i].elements.length; j++)
                        {
                            if(GameState.handler.eventIndex != j)
                                levels[i].elements[j] = null;
                        }
                    } else
                    {
                        levels[i] = null;
                    }
                }

            }
            // On n7610 every layer stays loaded from loadEventData, so nothing is re-read. The
            // first visit snapshots each element's position, side flags and each cell's logic id
            // and loops, and every later visit writes that snapshot back, so elements return to
            // their first-visit state.
            if(GameMain.config.model.equals("n7610"))
            {
                // first visit stores a snapshot of the level, later visits restore it
                if(cache[level.getLayer()] == null)
                {
                    cache[level.getLayer()] = new Group();
                    cache[level.getLayer()].units =
                            new Group2[levels[level.getLayer()].elements.length];
                    for(int i = 0; i < levels[level.getLayer()].elements.length; i++)
                    {
                        cache[level.getLayer()].units[i] = new Group2();
                        cache[level.getLayer()].units[i].minX = (short)levels[
                                level.getLayer()].elements[i].getPosX();
                        cache[level.getLayer()].units[i].minY = (short)levels[
                                level.getLayer()].elements[i].getPosY();
                        cache[level.getLayer()].units[i].flags = 
                                new boolean[levels[level.getLayer()].elements[i].getSideFlags().length];
                        for(int j = 0; j < cache[level.getLayer()].units[i].flags.length; j++)
                        {
                            cache[level.getLayer()].units[i].flags[j] = levels[level.getLayer()].elements[i].getSideFlags()[j];
                        }

                        cache[level.getLayer()].units[i].entries = 
                                new Pair[levels[level.getLayer()].elements[i].getCellCount()];
                        for(int j = 0; j < cache[level.getLayer()].units[i].entries.length; j++)
                        {
                            cache[level.getLayer()].units[i].entries[j] = new Pair();
                            cache[level.getLayer()].units[i].entries[j].id = levels[level.getLayer()].elements[i].getCell(j).logic.id;
                            cache[level.getLayer()].units[i].entries[j].tag = levels[level.getLayer()].elements[i].getCell(j).logic.loops;
                        }

                    }

                } else
                {
                    // The restore relies on the layer's element count and each element's flag and
                    // cell counts matching the snapshot taken on the first visit.
                    for(int i = 0; i < cache[level.getLayer()].units.length; i++)
                    {
                        levels[level.getLayer()].elements[i].setPosX(
                                cache[level.getLayer()].units[i].minX);
                        levels[level.getLayer()].elements[i].setPosY(
                                cache[level.getLayer()].units[i].minY);
                        for(int j = 0; j < cache[level.getLayer()].units[i].flags.length; j++)
                        {
                            levels[level.getLayer()].elements[i].getSideFlags()[j] = cache[level.getLayer()].units[i].flags[j];
                        }

                        for(int j = 0; j < cache[level.getLayer()].units[i].entries.length; j++)
                        {
                            levels[level.getLayer()].elements[i].getCell(j).logic.id = cache[level.getLayer()].units[i].entries[j].id;
                            levels[level.getLayer()].elements[i].getCell(j).logic.loops = cache[level.getLayer()].units[i].entries[j].tag;
                        }

                    }

                }
            } else
            {
                // Other models read just this layer: the stream is advanced by the layer's byte
                // offset in event.dat, and a fresh ElementList replaces whatever the reset left.
                java.io.InputStream in = GameMain.eventData.getClass().getResourceAsStream("/event.dat");
                java.io.DataInputStream dis = new java.io.DataInputStream(in);
                dis.skipBytes(GameMain.eventOffsets[level.getLayer()]);
                levels[level.getLayer()] = new ElementList();
                levels[level.getLayer()].readFrom(dis);
                dis.close();
                in.close();
            }
        }
        catch(java.io.IOException e)
        {
            e.printStackTrace();
        }
        // Runs after either branch, including after an IOException, which is only printed.
        Display.show(level.getLayer());
        for(int i = 0; i < levels[level.getLayer()].elements.length; i++)
        {
            levels[level.getLayer()].elements[i].update(level);
        }

    }

    /**
     * One pass of event processing. Finished actions are retired, every element advances with its
     * own pending action, element-less actions run, and finished timed handlers are removed. A
     * layer of -1 skips everything.
     */
    public static void applyLevel(Level level)
    {
        if(level.getLayer() == -1)
            return;
        // Walks backwards so removeElementAt doesn't shift entries not yet visited. A finished
        // action's cursor is reset so the same record can be queued again from its start.
        for(int j = pendingActions.size() - 1; j >= 0; j--)
        {
            Record2 task = (Record2)pendingActions.elementAt(j);
            if(task.children.cursor.atEnd())
            {
                task.children.cursor.reset();
                pendingActions.removeElementAt(j);
            }
        }

        // record is null when no pending action targets this element; lookupRecord matches id
        // against the layer and parent against the element index.
        for(int i = 0, j = 0; i < levels[level.getLayer()].elements.length; i++)
        {
            Record2 record = lookupRecord(level.getLayer(), i);
            levels[level.getLayer()].elements[i].advance(level,
                    record != null ? record.children : null, i);
            // a busy element restarts the pass once
            if(j == 0 && Actor2.busy)
            {
                // Setting i to -1 lets the loop increment bring it back to 0, so the elements
                // before the busy one advance a second time; j being 1 prevents a second restart.
                j = 1;
                i = -1;
                continue;
            }
        }

        // Actions whose id and parent are both -1 belong to no element, so each one runs through a
        // throwaway Actor2 at (0, 0) using spriteSet.flag.
        for(int i = 0; i < pendingActions.size(); i++)
        {
            Record2 task = (Record2)pendingActions.elementAt(i);
            if(task.id == -1 && task.parent == -1)
            {
                Actor2 placeholder = new Actor2(0, 0);
                placeholder.applyCommand(level, spriteSet.flag, task.children);
            }
        }

        // Handlers whose timer limit is -1 are never removed here; only clearHandlers or a
        // matching removal request in addHandler takes them out.
        for(int i = handlers.size() - 1; i >= 0; i--)
        {
            ItemSlot3 handler = (ItemSlot3)handlers.elementAt(i);
            if(handler.state.getLimit() != -1 && handler.state.isFinished())
            {
                handler.state = null;
                handlers.removeElementAt(i);
            }
        }

    }

    /**
     * Returns the element at index key2 of layer key1, or null when either index is out of range.
     * An out-of-range key1 makes the bound 0, so levels is never indexed with it.
     */
    public static Actor2 getEvent(int key1, int key2)
    {
        if(key2 >= 0 && key2 < (key1 >= 0 && key1 < levels.length ? levels[key1].elements.length : 0))
            return levels[key1].elements[key2];
        return null;
    }

    /**
     * Cursors are reset before the vector is emptied, so records that are queued again start from
     * their first child.
     */
    public static void clearPendingActions()
    {
        for(int i = 0; i < pendingActions.size(); i++)
        {
            Record2 task = (Record2)pendingActions.elementAt(i);
            task.children.cursor.reset();
        }

        pendingActions.removeAllElements();
    }

    /**
     * Reports false while any pending action has id -1 (the element-less actions that applyLevel
     * runs) or an id equal to spriteSet.x.
     */
    public static boolean isIdle()
    {
        for(int i = 0; i < pendingActions.size(); i++)
        {
            Record2 task = (Record2)pendingActions.elementAt(i);
            if(task.id == spriteSet.x || task.id == -1)
                return false;
        }

        return true;
    }

    /**
     * Replaces rather than duplicates: every queued action with the same id and parent is removed
     * first, then the new one is appended with its cursor rewound.
     */
    public static void addPendingAction(Record2 action)
    {
        for(int i = pendingActions.size() - 1; i >= 0; i--)
        {
            Record2 task = (Record2)pendingActions.elementAt(i);
            if(task.id == action.id && task.parent == action.parent)
            {
                pendingActions.removeElementAt(i);
            }
        }

        action.children.cursor.reset();
        pendingActions.addElement(action);
    }

    public static void clearHandlers()
    {
        for(int i = 0; i < handlers.size(); i++)
        {
            ItemSlot3 handler = (ItemSlot3)handlers.elementAt(i);
            handler.state = null;
        }

        handlers.removeAllElements();
    }

    /**
     * extra == -1 marks a removal request: every handler equal to it in idA, idB, count and kind
     * is dropped, and the request itself is not stored. Any other value starts a new
     * TimerState(true, kind) and appends the handler without a duplicate check.
     */
    public static void addHandler(ItemSlot3 handler)
    {
        if(handler.extra == -1)
        {
            for(int i = handlers.size() - 1; i >= 0; i--)
            {
                ItemSlot3 existing = (ItemSlot3)handlers.elementAt(i);
                if(existing.idA == handler.idA && existing.idB == handler.idB && 
                        existing.count == handler.count && existing.kind == handler.kind)
                {
                    existing.state = null;
                    handlers.removeElementAt(i);
                }
            }

            return;
        } else
        {
            handler.state = new TimerState(true, handler.kind);
            handlers.addElement(handler);
            return;
        }
    }

    /**
     * Returns the first match in queue order. When actions enter only through addPendingAction,
     * there is at most one match.
     */
    private static Record2 lookupRecord(int key1, int key2)
    {
        for(int i = 0; i < pendingActions.size(); i++)
        {
            Record2 task = (Record2)pendingActions.elementAt(i);
            if(task.id == key1 && task.parent == key2)
                return task;
        }

        return null;
    }

    public static QuickSlots getGroup(int index)
    {
        return index >= 0 && index < sprites.length ? sprites[index] : null;
    }

    /**
     * Reads the sections of event.dat in file order: IterHelper and FlagStore data, strings, spawn
     * data, the scene table, then the layer count. Only n7610 reads every layer here and creates
     * cache; other models leave the slots empty for loadLevel to fill from GameMain.eventOffsets.
     */
    public final void loadEventData()
    {
        try
        {
            java.io.InputStream in = getClass().getResourceAsStream("/event.dat");
            java.io.DataInputStream dis = new java.io.DataInputStream(in);
            IterHelper.load(dis, true);
            FlagStore.read(dis, true);
            StringTable.readStrings(dis);
            spriteSet.readFromStream(dis);
            frameState.readScenes(dis);
            levels = new ElementList[dis.readShort()];
            if(GameMain.config.model.equals("n7610"))
            {
                for(int i = 0; i < levels.length; i++)
                {
                    levels[i] = new ElementList();
                    levels[i].readFrom(dis);
                }

                cache = new Group[levels.length];
            }
            dis.close();
            in.close();
        }
        catch(java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the leading sections with false instead of true, after disabling encounters. The
     * string table is skipped by reading its count and discarding that many UTF strings, because
     * it lies between the flags and the spawn data. The scene table and the levels are not reread.
     */
    public final void reloadEventData()
    {
        encounter.enabled = false;
        try
        {
            java.io.InputStream in = getClass().getResourceAsStream("/event.dat");
            java.io.DataInputStream dis = new java.io.DataInputStream(in);
            IterHelper.load(dis, false);
            FlagStore.read(dis, false);
            for(int i = dis.readShort(); i > 0; i--)
                dis.readUTF();
            spriteSet.readFromStream(dis); // a new game starts at the spawn, not where the last map change left the player
            dis.close();
            in.close();
        }
        catch(java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the table on n7610 and e680, where loadComEventTable reads every entry up front.
     * Elsewhere each slot is emptied, and loadComEvent reads it again on demand.
     */
    public static void clearComEvents()
    {
        if(GameMain.config.model.equals("n7610") || GameMain.config.model.equals("e680"))
            return;
        for(int i = 0; i < comEvents.length; i++)
        {
            comEvents[i] = null;
        }

    }

    /**
     * Reads one common event only if the index is in range and not yet loaded, seeking by skipping
     * GameMain.commonEventOffsets[index] bytes; repeated calls for a loaded index do nothing.
     */
    public final void loadComEvent(int index)
    {
        try
        {
            if(index >= 0 && index < comEvents.length && comEvents[index] == null)
            {
                java.io.InputStream in = getClass().getResourceAsStream("/comevent.dat");
                java.io.DataInputStream dis = new java.io.DataInputStream(in);
                dis.skipBytes(GameMain.commonEventOffsets[index]);
                comEvents[index] = new SaveWrapper();
                comEvents[index].readFrom(dis);
                dis.close();
                in.close();
            }
        }
        catch(java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The leading short gives the number of common events. n7610 and e680 read them all now, while
     * other models leave every slot null for loadComEvent.
     */
    public final void loadComEventTable()
    {
        try
        {
            java.io.InputStream in = getClass().getResourceAsStream("/comevent.dat");
            java.io.DataInputStream dis = new java.io.DataInputStream(in);
            comEvents = new SaveWrapper[dis.readShort()];
            if(GameMain.config.model.equals("n7610") || GameMain.config.model.equals("e680"))
            {
                for(int i = 0; i < comEvents.length; i++)
                {
                    comEvents[i] = new SaveWrapper();
                    comEvents[i].readFrom(dis);
                }

            }
            dis.close();
            in.close();
        }
        catch(java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    public static SceneController input;

    /**
     * levels, comEvents and cache are not created here; they stay null until loadEventData and
     * loadComEventTable run.
     */
    static 
    {
        quickSlots = new QuickSlots();
        handlers = new Vector();
        spriteSet = new SpawnData();
        frameState = new SceneTable();
        pendingActions = new Vector();
        eventQueue = new RingBuffer(20);
        menu = new Settings2();
        input = new SceneController();
        encounter = new StatusFlags();
        encounterTroops = new PairList();
        encounterScript = new NodeTree();
    }
}
