/*
 * Decodes one fixed-layout script operand from a binary stream and then evaluates it against
 * global game state held in GameMain.saveManager, MapView, TroopManager and related statics. The
 * category byte picks which accessor answers: describe handles category 0 as text, write and
 * resolveValue handle category 1, resolveValue also handles category 4, isTrue handles category 2
 * and getWord handles category 3. Any other pairing ends in a default of "", no write, -1 or
 * false. Inside an accessor, group picks the table, kind the sub-table, mode the part of the
 * record and slot the field. Every accessor first resolves the operand, either as the literal
 * itself or as the FlagStore value it names, and then often converts it with a translate helper
 * when it is an id rather than a position. read must run before any accessor, because every field
 * starts at zero or -1.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Each instance is one decoded operand. read fills the selector fields, and every accessor then
 * recomputes its answer from static game state on each call. The same instance can therefore give
 * different results as flags, saves or map state change. Nothing is cached between calls apart
 * from the decoded fields themselves.
 */
public final class Instruction {
    /**
     * Compared only against small non-negative constants. read takes it as a signed byte, so
     * stream values 128 to 255 arrive negative and match no accessor at all.
     */
    private byte category;
    /**
     * First-level selector inside an accessor. resolveOperand also uses it to choose a translate
     * helper: groups 0, 1, 3 and 4 translate, and every other group passes the operand through.
     */
    private byte group;
    /**
     * Second-level selector. In group 1, kinds above 0 are measured against the tile table count:
     * kinds 1 up to that count name requirement table kind - 1, count + 1 names a position's
     * equipment target and count + 2 names the map's drop list.
     */
    private byte kind;
    /**
     * When true, the operand is the value itself. When false, it is a FlagStore key and the value
     * is fetched again on every call, so the result tracks later flag changes.
     */
    private boolean literal;
    /**
     * Marks the resolved operand as an id that has to be searched for. It only takes effect
     * together with literal being false, the condition isPreset reports and every translate helper
     * tests.
     */
    private boolean byId;
    /**
     * Either the direct value or a FlagStore key, depending on literal. Because it is a short,
     * direct values range only from -32768 to 32767.
     */
    private short operand;
    /**
     * Third-level selector. It usually chooses between a record's own fields (0), an indexed child
     * picked by argA (1) and a few other sub-views such as counts (2) or equipped skill slots (3).
     */
    private byte mode;
    /**
     * Field selector within the chosen record. It is signed, so a stream byte of 200 arrives as
     * -56 and fails every lower-bound test such as slot >= 0 or slot >= 6.
     */
    private byte slot;
    /**
     * FlagStore key for the first extra argument. -1 means absent, and the accessors then use 0 in
     * its place. read replaces it only when the argument's presence flag is set.
     */
    private short argA = -1;
    /**
     * Second extra argument key, under the same rules as argA. Only describe and resolveValue read
     * it, mostly as a bonus index or an inner modifier index.
     */
    private short argB = -1;

    /**
     * Consumes the fields in declaration order: category, group and kind as bytes, literal and
     * byId as booleans, the operand as a big-endian short, mode and slot as bytes, then each
     * optional argument as a presence boolean followed by its short. An operand therefore takes 11
     * bytes with no extra arguments and 15 with both. A stream that ends early raises the
     * IOException from DataInputStream, and the fields read before that point keep their new
     * values.
     */
    public final void read(DataInputStream stream) throws IOException {
        this.category = stream.readByte();
        this.group = stream.readByte();
        this.kind = stream.readByte();
        this.literal = stream.readBoolean();
        this.byId = stream.readBoolean();
        this.operand = stream.readShort();
        this.mode = stream.readByte();
        this.slot = stream.readByte();
        // When the presence flag is false, no short follows and argA keeps the value it already
        // had, which is -1 on a fresh instance. The same applies to argB below.
        if (stream.readBoolean()) {
            this.argA = stream.readShort();
        }
        if (stream.readBoolean()) {
            this.argB = stream.readShort();
        }
    }

    /**
     * Returns the operand converted to a table position for this group and kind, using the same
     * translate helpers the accessors call. Combinations without a translator return the resolved
     * operand unchanged, for example group 5 or group 0 kind 3. Each helper passes n through when
     * isPreset is false, so the conversion changes the value only for flag-based id operands. The
     * one exception is translateIndex with kind 2, which maps an entry position to that entry's
     * level.
     */
    public final int resolveOperand() {
        // Resolution happens on every call, so a flag-based operand follows FlagStore as the flag
        // changes.
        int op = this.literal ? this.operand : FlagStore.getValue(this.operand);
        switch (this.group) {
            case 0:
                switch (this.kind) {
                    case 0:
                    case 2:
                        // Kinds 0 and 2 share the sprite translator. For a plain kind 2 operand,
                        // this turns an entry position into that entry's level.
                        op = this.translateIndex(op);
                        break;
                    case 1:
                        // Kind 1 maps into the enemies table. Kinds 3, 4 and any other group 0
                        // kind fall out of the inner switch with the value untouched.
                        op = this.translateCharacter(op);
                }
                break;
            case 1:
                // Group 1 yields the flat record position that getPosition expects.
                op = this.translateElement(op);
                break;
            case 3:
                // Group 3 yields a position inside the kind's own table, after subtracting the
                // lengths of the tables in front of it.
                op = this.translateSlot(op);
                break;
            case 4:
                switch (this.kind) {
                    case 0:
                    case 1:
                        // Kinds 0 and 1 resolve through trigger ids and kind 2 through marker
                        // indices. Other group 4 kinds keep the value as resolved.
                        op = this.translateTrigger(op);
                        break;
                    case 2:
                        op = this.translateTable(op);
                }
        }
        return op;
    }

    /**
     * Finds the position in the settings entry list for group 0 operands. For both kind 2 and kind
     * 0, a preset id is matched by taking each entry's level, fetching that sprite and comparing
     * its id. Otherwise kind 2 treats the operand as the position already, and kind 0 searches for
     * the first entry whose level equals it. The result is -1 for other kinds or no match, and
     * when several entries match, the lowest position wins.
     */
    public final int findIndex() {
        int op = this.literal ? this.operand : FlagStore.getValue(this.operand);

        // Kind 2 operands are positions in the entry list unless they are preset ids.
        if (this.kind == 2) {
            if (this.byId && !this.literal) {
                // Linear scan over the entry list, re-fetching settings on each pass. The first
                // entry whose sprite carries the wanted id wins.
                for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                    TileState state = GameMain.saveManager.getSettings().getEntry(i);
                    if (GameMain.saveManager.getSpriteAt(state.level).getId() == op) {
                        return i;
                    }
                }
                return -1;
            }
            // A plain kind 2 operand is returned as given, without checking that the list is long
            // enough.
            return op;
        }
        if (this.kind == 0) {
            if (this.byId && !this.literal) {
                for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                    TileState state = GameMain.saveManager.getSettings().getEntry(i);
                    if (GameMain.saveManager.getSpriteAt(state.level).getId() == op) {
                        return i;
                    }
                }
                return -1;
            }
            // Non-id kind 0 operands are level values, not positions: an operand of 4 finds the
            // first entry whose level is 4.
            for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                if (GameMain.saveManager.getSettings().getEntry(i).level == op) {
                    return i;
                }
            }
            return -1;
        }
        // Any other kind has no meaning in the entry list.
        return -1;
    }

    /**
     * Converts a group 0 operand to a sprite position. Non-preset operands pass through, except
     * kind 2, which treats the operand as an entry position and returns that entry's level. Preset
     * operands are ids. Kind 2 searches the entry list for an entry whose sprite has that id and
     * returns the level. Every other kind searches the sprite table directly and returns the
     * sprite's position.
     */
    private int translateIndex(int n) {
        TileState state;
        if (!this.byId || this.literal) {
            if (this.kind == 2) {
                // A null entry is reported as -1 rather than dereferenced, so an out-of-range
                // entry position becomes -1 for the caller.
                if ((state = GameMain.saveManager.getSettings().getEntry(n)) != null) {
                    n = state.level;
                } else {
                    n = -1;
                }
            }
            // Plain operands of kinds other than 2 are already sprite positions.
            return n;
        }
        // Preset kind 2 answers with the level of the matching entry, not the entry's own
        // position, so the result indexes the sprite table as the other kinds do.
        if (this.kind == 2) {
            for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                TileState state2 = GameMain.saveManager.getSettings().getEntry(i);
                if (GameMain.saveManager.getSpriteAt(state2.level).getId() == n) {
                    return state2.level;
                }
            }
            // No entry refers to a sprite with that id, even if the sprite table itself contains
            // one.
            return -1;
        }
        // The remaining case is a preset id for any kind other than 2. It is resolved against the
        // whole sprite table rather than only the sprites that entries use.
        GameData m = GameMain.saveManager;
        int key = n;
        int lo = 0;
        int hi = m.sprites.length - 1;
        // binary search over the id-sorted sprite table
        while (lo <= hi) {
            // Worked example with ids [3, 7, 12]: key 7 checks mid 1 and returns 1. Key 5 checks
            // mid 1 (7 > 5, so hi becomes 0), then mid 0 (3 < 5, so lo becomes 1), and the loop
            // exits with -1. The answer is correct only when ids ascend, and with duplicate ids
            // any of the equal entries may be returned.
            int mid = (lo + hi) / 2;
            if (m.sprites[mid].getId() == key) {
                return mid;
            }
            if (m.sprites[mid].getId() > key) {
                hi = mid - 1;
                continue;
            }
            lo = mid + 1;
        }
        // An absent id becomes -1, which is then handed to getSpriteAt and getZone by the callers.
        return -1;
    }

    /**
     * Maps a group 0 kind 1 operand to a position in the enemies table. Preset ids are found by
     * binary search on getId, which needs the table sorted by ascending id. Any other operand is
     * taken as the position already.
     */
    private int translateCharacter(int n) {
        int result;
        if (this.byId && !this.literal) {
            GameData m = GameMain.saveManager;
            int key = n;
            int lo = 0;
            int hi = m.enemies.length - 1;
            // Same halving search as the sprite lookup. With 8 enemies the loop runs at most 4
            // times before giving up.
            while (lo <= hi) {
                int mid = (lo + hi) / 2;
                if (m.enemies[mid].getId() == key) {
                    return mid;
                }
                if (m.enemies[mid].getId() > key) {
                    hi = mid - 1;
                    continue;
                }
                lo = mid + 1;
            }
            // An id missing from the enemies table maps to -1.
            result = -1;
        } else {
            result = n;
        }
        return result;
    }

    /**
     * Turns a preset group 1 id into a flat position over all records, the index space getPosition
     * expects. The counter advances once per record in visiting order, so the answer is the number
     * of records passed before the match. Example: with banks holding sections of 3 and 2 records,
     * a key equal to the rank of the second record in the second section gives 3 + 1 = 4.
     * Non-preset operands are flat positions already.
     */
    private int translateElement(int n) {
        int result;
        if (this.byId && !this.literal) {
            GameData gameData = GameMain.saveManager;
            int key = n;
            int sum = 0;
            // ids below 10000 live in the banks, the rest in the tile tables after them
            if (key < 10000) {
                // Visiting order is bank, then section, then record, each in ascending index.
                // Reordering or resizing any bank table moves every later flat position, including
                // all tile positions.
                for (int i = 0; i < gameData.banks.length; ++i) {
                    NamedGroup namedGroup = gameData.banks[i];
                    for (int j = 0; j < namedGroup.entries.length; ++j) {
                        DataTable section = namedGroup.getEntry(j);
                        for (int k = 0; k < section.records.length; ++k) {
                            // Records are matched on getRank, not on an id getter. If ranks
                            // repeat, the first record in visiting order wins.
                            if (section.getRecord(k).getRank() == key) {
                                return sum;
                            }
                            ++sum;
                        }
                    }
                }
                // No bank record had the rank. The -1 replaces the running count so it is not
                // mistaken for a position.
                sum = -1;
            } else {
                // With 40 bank records in total, the first entry of the first tile table sits at
                // flat position 40 and the next at 41.
                sum += gameData.countCells(); // the ids from 10000 on follow the banks' records
                for (int i = 0; i < gameData.tiles.length; ++i) {
                    ChTable table = gameData.tiles[i];
                    for (int j = 0; j < table.entries.length; ++j) {
                        // Tile entries are matched by rank too, table by table in ascending order.
                        // Only tile tables are searched for keys of 10000 or more.
                        if (table.get(j).getRank() == key) {
                            return sum;
                        }
                        ++sum;
                    }
                }
                // No tile entry had the rank.
                sum = -1;
            }
            result = sum;
        } else {
            // Plain operands are already flat positions and skip both searches.
            result = n;
        }
        return result;
    }

    /**
     * Maps a preset group 3 id to a position within its kind's own table. The value from
     * indexOfEntityId is reduced by the lengths of actors, spawns and paths as the kind rises:
     * kind 1 loses the actors, kind 2 actors and spawns, and kind 3 all three. Kinds 0 and 4 keep
     * the value unreduced, and other kinds give -1. Plain operands are returned untouched.
     */
    private int translateSlot(int n) {
        int result;
        if (this.byId && !this.literal) {
            switch (this.kind) {
                case 0:
                    result = GameMain.saveManager.indexOfEntityId(n);
                    break;
                case 1:
                    // Example with 5 actors: a kind 1 id whose index is 7 becomes position 2 in
                    // the object layer table.
                    result = GameMain.saveManager.indexOfEntityId(n) - GameMain.saveManager.actors.length;
                    break;
                case 2:
                    // Example with 5 actors and 3 spawns: an index of 10 becomes 10 - 5 - 3 = 2.
                    result = GameMain.saveManager.indexOfEntityId(n) - GameMain.saveManager.actors.length - GameMain.saveManager.spawns.length;
                    break;
                case 3:
                    // Example with 5 actors, 3 spawns and 4 paths: an index of 15 becomes 15 - 12
                    // = 3.
                    result = GameMain.saveManager.indexOfEntityId(n) - GameMain.saveManager.actors.length - GameMain.saveManager.spawns.length - GameMain.saveManager.paths.length;
                    break;
                case 4:
                    // Kind 4 keeps the unreduced value. resolveValue's category 4 branch passes
                    // the same value on to entityTypeAt and getSlotIndex.
                    result = GameMain.saveManager.indexOfEntityId(n);
                    break;
                default:
                    // Kinds outside 0 to 4 have no table in this scheme.
                    result = -1;
            }
        } else {
            result = n;
        }
        return result;
    }

    /**
     * Maps a preset group 4 id to a trigger or link position. Kind 0 uses the index from
     * indexOfTriggerId as it is, and kind 1 subtracts the trigger count. Example: with 6 triggers,
     * a kind 1 id whose index is 8 becomes link 2. Markers (kind 2) do not come through here; they
     * use translateTable.
     */
    private int translateTrigger(int n) {
        int result;
        if (this.byId && !this.literal) {
            switch (this.kind) {
                case 0:
                    result = GameMain.saveManager.indexOfTriggerId(n);
                    break;
                case 1:
                    result = GameMain.saveManager.indexOfTriggerId(n) - GameMain.saveManager.triggers.length;
                    break;
                default:
                    // Any other kind has no trigger-based table.
                    result = -1;
            }
        } else {
            result = n;
        }
        return result;
    }

    /**
     * Finds a marker position from a preset id by binary search. Markers are compared on their
     * index field, not on a getId call as the sprite and enemy searches are, so the markers must
     * be ordered by ascending index.
     */
    private int translateTable(int n) {
        int result;
        if (this.byId && !this.literal) {
            int index = -1;
            GameData m = GameMain.saveManager;
            int key = n;
            int lo = 0;
            int hi = m.markers.length - 1;
            while (lo <= hi) {
                int mid = (lo + hi) / 2;
                if (m.markers[mid].index == key) {
                    return mid;
                }
                if (m.markers[mid].index > key) {
                    hi = mid - 1;
                    continue;
                }
                lo = mid + 1;
            }
            // Reached only when the search fails, so the result is the -1 that index was set to.
            result = index;
        } else {
            result = n;
        }
        return result;
    }

    /**
     * Stores value into game state for category 1 operands and does nothing for any other
     * category. Targets are zone fields (group 0, kinds 0 and 2, mode 0), troop board stats (group
     * 0, kind 4, mode 1), settings counters (group 7) and three globals (group 8). Zone and troop
     * targets both accept an operand one past the last item, which writes every item at once. A
     * write that matches no branch changes nothing and reports nothing.
     */
    public final void write(int value) {
        LevelSlot slot;
        // Resolved once. Zone lookups then translate it, while the broadcast tests below compare
        // this resolved value directly.
        int n = this.literal ? this.operand : FlagStore.getValue(this.operand);
        switch (this.category) {
            case 1: {
                switch (this.group) {
                    case 0: {
                        switch (this.kind) {
                            case 0:
                            case 2: {
                                // A zone exists for the translated position. The break after this
                                // block means the broadcast test below runs only when getZone
                                // returns null.
                                if ((slot = GameMain.saveManager.getSettings().getZone(this.translateIndex(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            if (slot != null) {
                                                // The slot space lays the three stat arrays end to
                                                // end and then adds five extra positions. Example
                                                // with 4 base values, 2 base shorts and 3 aux
                                                // shorts: slots 0-3 set base values, 4-5 set base
                                                // shorts (slot 5 sets index 1), 6-8 set aux shorts,
                                                // 9 is skipped, 10 sets maxHp, 11 is skipped, 12
                                                // sets skillPoints and 13 is skipped.
                                                int n2 = slot.baseValues.length;
                                                int n3 = n2 + slot.baseShorts.length;
                                                int n4 = n3 + slot.auxShorts.length;
                                                if (this.slot >= 0 && this.slot < n2) {
                                                    slot.setBase(value, this.slot);
                                                    return;
                                                }
                                                if (this.slot >= n2 && this.slot < n3) {
                                                    slot.setBaseShort(value, this.slot - n2);
                                                    return;
                                                }
                                                if (this.slot >= n3 && this.slot < n4) {
                                                    slot.setAuxShort(value, this.slot - n3);
                                                    return;
                                                }
                                                // Slots n4, n4+2 and n4+4 are accepted without
                                                // storing anything. In resolveValue the same offsets
                                                // past the arrays read index, top and bottom, which
                                                // have no setter here.
                                                if (this.slot == n4) {
                                                    return;
                                                }
                                                if (this.slot == n4 + 1) {
                                                    // The cast keeps the low 16 bits, so 70000 is stored
                                                    // as 4464 and 40000 as -25536.
                                                    slot.maxHp = (short) value;
                                                    return;
                                                }
                                                if (this.slot == n4 + 2) {
                                                    return;
                                                }
                                                if (this.slot == n4 + 3) {
                                                    // skillPoints is narrowed to short in the same way
                                                    // as maxHp.
                                                    slot.skillPoints = (short) value;
                                                    return;
                                                }
                                                if (this.slot == n4 + 4) {
                                                    return;
                                                }
                                                // Negative slots and slots past n4+4 fall out
                                                // without a write.
                                                break;
                                            }
                                            break;
                                        }
                                    }
                                    // Reached after a zone was found, whether or not anything was
                                    // written, which keeps the broadcast below from also running.
                                    break;
                                }
                                // an operand one past the last zone addresses every zone
                                if (n == GameMain.saveManager.getSettings().zones.length) {
                                    switch (this.mode) {
                                        case 0: {
                                            // Applies the single-zone slot layout to each zone in
                                            // turn. The boundaries are recomputed for every zone,
                                            // so if zones differ in array lengths, the same slot
                                            // can land in a different array for each zone.
                                            // continue moves on to the next zone after a write or
                                            // a skipped position.
                                            for (int i = 0; i < GameMain.saveManager.getSettings().zones.length; ++i) {
                                                slot = GameMain.saveManager.getSettings().getZone(i);
                                                int n5 = slot.baseValues.length;
                                                int n6 = n5 + slot.baseShorts.length;
                                                int n7 = n6 + slot.auxShorts.length;
                                                if (this.slot >= 0 && this.slot < n5) {
                                                    slot.setBase(value, this.slot);
                                                    continue;
                                                }
                                                if (this.slot >= n5 && this.slot < n6) {
                                                    slot.setBaseShort(value, this.slot - n5);
                                                    continue;
                                                }
                                                if (this.slot >= n6 && this.slot < n7) {
                                                    slot.setAuxShort(value, this.slot - n6);
                                                    continue;
                                                }
                                                if (this.slot == n7) {
                                                    continue;
                                                }
                                                if (this.slot == n7 + 1) {
                                                    slot.maxHp = (short) value;
                                                    continue;
                                                }
                                                if (this.slot == n7 + 2) {
                                                    continue;
                                                }
                                                if (this.slot == n7 + 3) {
                                                    slot.skillPoints = (short) value;
                                                    continue;
                                                }
                                            }
                                            // Modes other than 0 write nothing, for a single zone
                                            // and for the broadcast alike.
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            // Troop boards accept only mode 1 and only the three stat arrays.
                            // There are no extra positions after them, so slot n10 and beyond
                            // write nothing.
                            case 4: {
                                BoardHolder boardHolder;
                                // TroopManager.getSlot takes the resolved operand unchanged,
                                // because kind 4 has no translator.
                                if ((boardHolder = TroopManager.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 1: {
                                            CharacterStats characterStats;
                                            if ((characterStats = boardHolder.board) != null) {
                                                // Boundaries come from the board's own arrays. With
                                                // 6 base values, 3 base shorts and 2 aux shorts,
                                                // slots 0-5, 6-8 and 9-10 are writable, and slot 7
                                                // writes base short 1.
                                                int n8 = characterStats.baseValues.length;
                                                int n9 = n8 + characterStats.baseShorts.length;
                                                int n10 = n9 + characterStats.auxShorts.length;
                                                if (this.slot >= 0 && this.slot < n8) {
                                                    characterStats.setBase(value, this.slot);
                                                    return;
                                                }
                                                if (this.slot >= n8 && this.slot < n9) {
                                                    characterStats.setBaseShort(value, this.slot - n8);
                                                    return;
                                                }
                                                if (this.slot >= n9 && this.slot < n10) {
                                                    characterStats.setAuxShort(value, this.slot - n9);
                                                    return;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                                // One past the last troop slot writes the same stat to every
                                // board. Holders whose board is null are skipped, not treated as
                                // failures.
                                if (n == TroopManager.getSlotCount()) {
                                    switch (this.mode) {
                                        case 1: {
                                            // Loops on getSlotCount again for each pass, so the
                                            // bound follows the troop size at the moment of each
                                            // test. The else-if chain touches at most one array
                                            // per board.
                                            for (int j = 0; j < TroopManager.getSlotCount(); ++j) {
                                                boardHolder = TroopManager.getSlot(j);
                                                CharacterStats characterStats2;
                                                if ((characterStats2 = boardHolder.board) != null) {
                                                    int n8 = characterStats2.baseValues.length;
                                                    int n9 = n8 + characterStats2.baseShorts.length;
                                                    int n10 = n9 + characterStats2.auxShorts.length;
                                                    if (this.slot >= 0 && this.slot < n8) {
                                                        characterStats2.setBase(value, this.slot);
                                                    } else if (this.slot >= n8 && this.slot < n9) {
                                                        characterStats2.setBaseShort(value, this.slot - n8);
                                                    } else if (this.slot >= n9 && this.slot < n10) {
                                                        characterStats2.setAuxShort(value, this.slot - n9);
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        // Any mode other than 1 leaves all boards untouched.
                                        default:
                                            return;
                                    }
                                    break;
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    // Counters come from the settings groups (kind 0) or altGroups (kind 1). The
                    // operand is bounds-checked, so an index outside the array, or any other kind,
                    // leaves counters null and nothing is written.
                    case 7: {
                        Counters counters = null;
                        switch (this.kind) {
                            case 0: {
                                BoardState boardState = GameMain.saveManager.getSettings();
                                counters = (n >= 0 && n < boardState.groups.length) ? boardState.groups[n] : null;
                                break;
                            }
                            case 1: {
                                BoardState boardState = GameMain.saveManager.getSettings();
                                counters = (n >= 0 && n < boardState.altGroups.length) ? boardState.altGroups[n] : null;
                                break;
                            }
                        }
                        if (counters != null) {
                            switch (this.mode) {
                                case 0: {
                                    // Slot 0 is the kind byte, and slots 1 to SLOT_COUNT map to
                                    // values[slot - 1]. With a SLOT_COUNT of 4, slot 3 writes
                                    // values[2] and slot 5 writes nothing.
                                    switch (this.slot) {
                                        case 0: {
                                            // The byte cast keeps the low 8 bits, so 300 is stored
                                            // as 44 and 200 as -56.
                                            counters.kind = (byte) value;
                                            return;
                                        }
                                        default: {
                                            // The upper bound comes from ExtStats.SLOT_COUNT, not
                                            // from the length of values. It is the same for groups
                                            // and altGroups.
                                            if (this.slot > 0 && this.slot < 1 + ExtStats.SLOT_COUNT) {
                                                counters.values[this.slot - 1] = value;
                                                return;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    // Global values ignore the operand; slot alone picks the target.
                    case 8: {
                        switch (this.slot) {
                            case 1: {
                                // money and roundCount live on the settings object from
                                // getSettings and take the full int without narrowing.
                                GameMain.saveManager.getSettings().money = value;
                                return;
                            }
                            case 2: {
                                GameMain.saveManager.getSettings().roundCount = value;
                                return;
                            }
                            default: {
                                // Matches the slot that describe and resolveValue read as the
                                // fight turn: 7 fixed slots, one slot per tile table, then 23
                                // more. With 3 tile tables this is slot 33.
                                if (this.slot == 7 + GameMain.saveManager.tiles.length + 23) {
                                    FightDataLoader.turn = value;
                                    break;
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Renders a category 0 operand as display text. Numbers are appended to a fresh StringBuffer
     * and returned as its string, so each return carries exactly one value or one composed label.
     * Names that have a quality are prefixed by a colour tag made of "<\c", the id of the
     * NameEntry that getStringAt gives for that quality, and ">". When no entry exists, the bare
     * name is returned. Any unmatched selector, missing record or unsupported mode ends with the
     * empty string.
     */
    public final String describe() {
        StringBuffer buffer = new StringBuffer();
        // argA and argB are always FlagStore keys and never literals, whatever literal says. An
        // absent argument reads as 0, so mode 1 item lookups default to item 0.
        int n = this.literal ? this.operand : FlagStore.getValue(this.operand);
        int argOne = 0;
        int argTwo = 0;
        if (this.argA != -1) {
            argOne = FlagStore.getValue(this.argA);
        }
        if (this.argB != -1) {
            argTwo = FlagStore.getValue(this.argB);
        }
        switch (this.category) {
            case 0: {
                switch (this.group) {
                    case 0: {
                        switch (this.kind) {
                            case 0:
                            case 2: {
                                // Sprite and zone are both looked up with the same translated
                                // position. Text slots need only the sprite, while numeric slots
                                // need the zone as well.
                                LevelData levelData = GameMain.saveManager.getSpriteAt(this.translateIndex(n));
                                LevelSlot levelSlot = GameMain.saveManager.getSettings().getZone(this.translateIndex(n));
                                if (levelData != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            // Slots 0 to 5 are the text fields shared by most
                                            // record types in this method. Numeric fields start at
                                            // slot 6.
                                            switch (this.slot) {
                                                case 0: {
                                                    return levelData.getFirst();
                                                }
                                                case 1: {
                                                    return levelData.getDescription();
                                                }
                                                case 2: {
                                                    return levelData.getIconName();
                                                }
                                                case 3: {
                                                    return levelData.getNote();
                                                }
                                                case 4: {
                                                    return levelData.getName();
                                                }
                                                case 5: {
                                                    return levelData.getTitle();
                                                }
                                                default: {
                                                    if (levelSlot != null) {
                                                        // The bounds come from the sprite's arrays, while
                                                        // the values come from the zone's totals arrays.
                                                        // Example with 4 events, 2 ids and 1 link: n2 = 10,
                                                        // n3 = 12, n4 = 13. Slot 11 then shows
                                                        // shortTotals[1], slot 14 shows maxHp and slot 18
                                                        // shows the child count.
                                                        int n2 = 6 + levelData.events.length;
                                                        int n3 = n2 + levelData.ids.length;
                                                        int n4 = n3 + levelData.links.length;
                                                        if (this.slot >= 6 && this.slot < n2) {
                                                            return buffer.append(levelSlot.totals[this.slot - 6]).toString();
                                                        }
                                                        if (this.slot >= n2 && this.slot < n3) {
                                                            return buffer.append(levelSlot.shortTotals[this.slot - n2]).toString();
                                                        }
                                                        if (this.slot >= n3 && this.slot < n4) {
                                                            return buffer.append(levelSlot.auxTotals[this.slot - n3]).toString();
                                                        }
                                                        // Slot n4 shows the zone's index. Slots n4+2 and
                                                        // n4+4 switch to the sprite's top and bottom values
                                                        // instead of zone data.
                                                        if (this.slot == n4) {
                                                            return buffer.append(levelSlot.index).toString();
                                                        }
                                                        if (this.slot == n4 + 1) {
                                                            return buffer.append(levelSlot.maxHp).toString();
                                                        }
                                                        if (this.slot == n4 + 2) {
                                                            return buffer.append(levelData.top).toString();
                                                        }
                                                        if (this.slot == n4 + 3) {
                                                            return buffer.append(levelSlot.skillPoints).toString();
                                                        }
                                                        if (this.slot == n4 + 4) {
                                                            return buffer.append(levelData.bottom).toString();
                                                        }
                                                        if (this.slot == n4 + 5) {
                                                            return buffer.append(levelData.getChildCount()).toString();
                                                        }
                                                        // Slots past n4+5 render as the empty string, and so
                                                        // does any numeric slot when the zone is missing.
                                                        break;
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                        // Mode 1 reads the zone item at position argOne: slot 1 is
                                        // its level, 2 its limit, 3 its effect id and 4 the
                                        // parameter of its upgrade definition. Slot 0 has no case
                                        // here.
                                        case 1: {
                                            Action2 levelAction;
                                            // Both the zone and the item must exist; either
                                            // missing ends in the empty string.
                                            if (levelSlot != null && (levelAction = levelSlot.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(levelAction.getLevel()).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(levelAction.limit).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(levelAction.effectId).toString();
                                                    }
                                                    case 4: {
                                                        Upgrade upgrade;
                                                        // Slot 4 needs the item's upgrade definition.
                                                        // Without one the result is empty rather than 0.
                                                        if ((upgrade = levelAction.getDef()) != null) {
                                                            return buffer.append(upgrade.getParam()).toString();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        // Mode 2 has only slot 1, the sprite's getIndex for
                                        // argOne. It needs no zone.
                                        case 2: {
                                            switch (this.slot) {
                                                case 1: {
                                                    return buffer.append(levelData.getIndex(argOne)).toString();
                                                }
                                                default:
                                                    break;
                                            }
                                            break;
                                        }
                                        // Mode 3 describes an equipped skill slot chosen by
                                        // argOne. Slot 0 echoes argOne even when that slot is
                                        // empty. Every other slot needs a node and its template.
                                        case 3: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(argOne).toString();
                                                }
                                                default: {
                                                    SkillNode node;
                                                    SkillTemplate template;
                                                    // The chain stops at the first null: no zone, no
                                                    // skill slot at argOne, or no group data each give
                                                    // the empty string.
                                                    if (levelSlot != null && (node = levelSlot.getSlot(argOne)) != null && (template = node.getGroupData()) != null) {
                                                        switch (this.slot) {
                                                            case 1: {
                                                                // Slot 1 reports the equipped index for argOne from
                                                                // the zone, not from the node.
                                                                return buffer.append(levelSlot.getEquippedIndex(argOne)).toString();
                                                            }
                                                            case 2: {
                                                                NameEntry color;
                                                                // A quality with no NameEntry falls back to the
                                                                // plain first name below, without any tag.
                                                                if ((color = GameMain.saveManager.getStringAt(template.getQuality())) != null) {
                                                                    buffer.append("<\\c");
                                                                    buffer.append(color.id);
                                                                    buffer.append(">");
                                                                    buffer.append(template.getFirst());
                                                                    return buffer.toString();
                                                                }
                                                                return template.getFirst();
                                                            }
                                                            case 3: {
                                                                return template.getDescription();
                                                            }
                                                            case 4: {
                                                                return template.getIconName();
                                                            }
                                                            case 5: {
                                                                return template.getNote();
                                                            }
                                                            case 6: {
                                                                return node.getLabel();
                                                            }
                                                            case 7: {
                                                                // Slot 7 renders the quality as a name through
                                                                // GameData.nameOf, while slot 2 uses the same
                                                                // quality only to choose the colour tag.
                                                                return GameData.nameOf(template.getQuality());
                                                            }
                                                            case 8: {
                                                                return buffer.append(template.getWeight()).toString();
                                                            }
                                                            case 9: {
                                                                return buffer.append(template.getPrice()).toString();
                                                            }
                                                            case 10: {
                                                                return template.getName();
                                                            }
                                                            case 11: {
                                                                return template.getName2();
                                                            }
                                                            case 12: {
                                                                return buffer.append(template.getRange()).toString();
                                                            }
                                                            case 13: {
                                                                return buffer.append(template.getEffectCount()).toString();
                                                            }
                                                            case 14: {
                                                                return buffer.append(node.getLevel()).toString();
                                                            }
                                                            case 15: {
                                                                return buffer.append(node.getExp()).toString();
                                                            }
                                                            case 16: {
                                                                return buffer.append(node.getMaxLevel()).toString();
                                                            }
                                                            // Slot 17 echoes argTwo, the same index that slot 18
                                                            // passes to getBonus.
                                                            case 17: {
                                                                return buffer.append(argTwo).toString();
                                                            }
                                                            case 18: {
                                                                return buffer.append(node.getBonus(argTwo)).toString();
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            // Characters come from the enemies table through translateCharacter.
                            // From slot 6 their numeric slots use the same end-to-end layout as
                            // sprites, but read the definition's own arrays: each event's
                            // baseValue, then ids, then links, then the child count and item
                            // count.
                            case 1: {
                                CharacterDef playerDef;
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateCharacter(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return playerDef.getFirst();
                                                }
                                                case 1: {
                                                    return playerDef.getDescription();
                                                }
                                                case 2: {
                                                    return playerDef.getIconName();
                                                }
                                                case 3: {
                                                    return playerDef.getNote();
                                                }
                                                case 4: {
                                                    return playerDef.getName();
                                                }
                                                case 5: {
                                                    return playerDef.getTitle();
                                                }
                                                default: {
                                                    // Example with 3 events, 2 ids and 2 links: n5 = 9,
                                                    // n6 = 11, n7 = 13. Slot 6 shows the base value of
                                                    // event 0, slot 10 shows ids[1], slot 13 the child
                                                    // count and slot 14 the item count.
                                                    int n5 = 6 + playerDef.events.length;
                                                    int n6 = n5 + playerDef.ids.length;
                                                    int n7 = n6 + playerDef.links.length;
                                                    if (this.slot >= 6 && this.slot < n5) {
                                                        return buffer.append(playerDef.events[this.slot - 6].baseValue).toString();
                                                    }
                                                    if (this.slot >= n5 && this.slot < n6) {
                                                        return buffer.append(playerDef.ids[this.slot - n5]).toString();
                                                    }
                                                    if (this.slot >= n6 && this.slot < n7) {
                                                        return buffer.append(playerDef.links[this.slot - n6]).toString();
                                                    }
                                                    if (this.slot == n7) {
                                                        return buffer.append(playerDef.getChildCount()).toString();
                                                    }
                                                    if (this.slot == n7 + 1) {
                                                        return buffer.append(playerDef.getItemCount()).toString();
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Action2 playerAction;
                                            // Children are picked by argOne. The slots mirror the
                                            // zone item slots of kind 0 mode 1, including the need
                                            // for an upgrade definition at slot 4.
                                            if ((playerAction = playerDef.getChild(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(playerAction.getLevel()).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(playerAction.limit).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(playerAction.effectId).toString();
                                                    }
                                                    case 4: {
                                                        Upgrade upgrade;
                                                        if ((upgrade = playerAction.getDef()) != null) {
                                                            return buffer.append(upgrade.getParam()).toString();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        // Mode 2 picks item argOne and, inside it, modifier
                                        // argTwo. The modifier is looked up before the slot is
                                        // known, and slots 4 and 5 return nothing when it is
                                        // missing. Slot 3 has no case and gives the empty string.
                                        case 2: {
                                            ComplexRecord skillSet;
                                            if ((skillSet = playerDef.getItem(argOne)) != null) {
                                                Counter modifier = skillSet.getItem(argTwo);
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(skillSet.id).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(skillSet.size()).toString();
                                                    }
                                                    case 4: {
                                                        if (modifier != null) {
                                                            return buffer.append(modifier.getAmount()).toString();
                                                        }
                                                        break;
                                                    }
                                                    case 5: {
                                                        if (modifier != null) {
                                                            return buffer.append(modifier.getCount()).toString();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            // Map layer entries are taken straight from MapView.layerSet by
                            // operand. Slot 0 gives the id of the sprite at the entry template's
                            // index, and slot 1 returns a fixed string constant whenever the entry
                            // exists, the text counterpart of resolveValue returning 1.
                            case 3: {
                                ItemSlot itemSlot;
                                if ((itemSlot = MapView.layerSet.getEntry(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(GameMain.saveManager.getSpriteAt(itemSlot.template.index).getId()).toString();
                                                }
                                                case 1: {
                                                    return "\u662f";
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            // Troop slots are fetched from TroopManager by operand. Mode 0 slot 0
                            // gives the id of the board's enemy and slot 1 returns the same fixed
                            // constant as kind 3. Mode 1 shows board stats.
                            case 4: {
                                BoardHolder boardHolder;
                                if ((boardHolder = TroopManager.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(boardHolder.board.enemy.getId()).toString();
                                                }
                                                case 1: {
                                                    return "\u662f";
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            CharacterStats characterStats;
                                            // Bounds come from the base arrays, but the values
                                            // shown come from totals, shortTotals and auxTotals.
                                            // write sets the base arrays through setBase and its
                                            // siblings instead.
                                            if ((characterStats = boardHolder.board) != null) {
                                                int n8 = characterStats.baseValues.length;
                                                int n9 = n8 + characterStats.baseShorts.length;
                                                int n10 = n9 + characterStats.auxShorts.length;
                                                if (this.slot >= 0 && this.slot < n8) {
                                                    return buffer.append(characterStats.totals[this.slot]).toString();
                                                }
                                                if (this.slot >= n8 && this.slot < n9) {
                                                    return buffer.append(characterStats.shortTotals[this.slot - n8]).toString();
                                                }
                                                if (this.slot >= n9 && this.slot < n10) {
                                                    return buffer.append(characterStats.auxTotals[this.slot - n9]).toString();
                                                }
                                                break;
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Group 1 reads equipment-like records. Kind 0 goes through the flat position
                    // from translateElement and that position's group data; every mode and slot
                    // below needs the template.
                    case 1: {
                        switch (this.kind) {
                            case 0: {
                                Position position = GameMain.saveManager.getPosition(this.translateElement(n));
                                SkillTemplate template;
                                if ((template = position.getGroupData()) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    NameEntry color;
                                                    // The colour tag is built in a separate
                                                    // StringBuffer; the shared buffer stays unused on
                                                    // this path.
                                                    if ((color = GameMain.saveManager.getStringAt(template.getQuality())) != null) {
                                                        return new StringBuffer().append("<\\c").append(color.id).append(">").append(template.getFirst()).toString();
                                                    }
                                                    return template.getFirst();
                                                }
                                                case 1: {
                                                    return template.getDescription();
                                                }
                                                case 2: {
                                                    return template.getIconName();
                                                }
                                                case 3: {
                                                    return template.getNote();
                                                }
                                                case 4: {
                                                    // Slot 4 hands over to the template's own effect
                                                    // summary text.
                                                    return template.describeEffects();
                                                }
                                                case 5: {
                                                    return GameData.nameOf(template.getQuality());
                                                }
                                                case 6: {
                                                    return buffer.append(template.getWeight()).toString();
                                                }
                                                case 7: {
                                                    return buffer.append(template.getPrice()).toString();
                                                }
                                                case 8: {
                                                    return template.getName();
                                                }
                                                case 9: {
                                                    return template.getName2();
                                                }
                                                case 10: {
                                                    return buffer.append(template.getRange()).toString();
                                                }
                                                case 11: {
                                                    return buffer.append(template.getSocketCount()).toString();
                                                }
                                                case 12: {
                                                    return buffer.append(template.getOpenSockets()).toString();
                                                }
                                                case 13: {
                                                    return buffer.append(template.getEffectCount()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Action2 groupAction;
                                            // Mode 1 reads effect argOne of the template: level,
                                            // limit and effect id at slots 1 to 3. Slot 0 has no
                                            // case here.
                                            if ((groupAction = template.getEffect(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(groupAction.getLevel()).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(groupAction.limit).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(groupAction.effectId).toString();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // countOf receives this instruction itself, so the
                                                    // settings side works out from the operand's own
                                                    // fields what to count.
                                                    return buffer.append(GameMain.saveManager.getSettings().countOf(this)).toString();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            // Any other kind is placed relative to the tile table count. Example
                            // with 3 tile tables: kinds 1, 2 and 3 read requirement tables 0, 1
                            // and 2, kind 4 reads a position's equipment target and kind 5 reads
                            // the drop list.
                            default: {
                                Equipment2 equip;
                                // One past the tile tables: the equipment target of the flat
                                // position. It supports text fields in mode 0 and the count in
                                // mode 2.
                                if (this.kind == GameMain.saveManager.getTileCount() + 1) {
                                    Position posData = GameMain.saveManager.getPosition(this.translateElement(n));
                                    if ((equip = posData.getTarget()) != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        NameEntry color2;
                                                        if ((color2 = GameMain.saveManager.getStringAt(equip.getQuality())) != null) {
                                                            return new StringBuffer().append("<\\c").append(color2.id).append(">").append(equip.getFirst()).toString();
                                                        }
                                                        return equip.getFirst();
                                                    }
                                                    case 1: {
                                                        return equip.getDescription();
                                                    }
                                                    case 2: {
                                                        return equip.getIconName();
                                                    }
                                                    case 3: {
                                                        return equip.getNote();
                                                    }
                                                    case 4: {
                                                        return equip.describeEffects();
                                                    }
                                                    case 5: {
                                                        return GameData.nameOf(equip.getQuality());
                                                    }
                                                    case 6: {
                                                        return buffer.append(equip.getWeight()).toString();
                                                    }
                                                    case 7: {
                                                        return buffer.append(equip.getPrice()).toString();
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(GameMain.saveManager.getSettings().countOf(this)).toString();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else if (this.kind == GameMain.saveManager.getTileCount() + 2) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(MapView.drops.getValueAt(n)).toString();
                                                }
                                                case 1: {
                                                    return buffer.append(MapView.drops.getCountAt(n)).toString();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // Every remaining kind is a requirement table. This branch is
                                    // the only one in group 1 with a stock slot (8).
                                    Requirement req;
                                    if (this.byId && !this.literal) {
                                        // Preset ids reuse the flat position from translateElement
                                        // and read that position's layer data. The kind then only
                                        // chooses this branch, not the table.
                                        req = GameMain.saveManager.getPosition(this.translateElement(n)).getLayerData();
                                    } else {
                                        // Plain operands index table kind - 1 directly, so kind 1
                                        // reads table 0 at entry n.
                                        req = GameMain.saveManager.getRequirement(this.kind - 1).get(n);
                                    }
                                    if (req != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        NameEntry color3;
                                                        if ((color3 = GameMain.saveManager.getStringAt(req.getQuality())) != null) {
                                                            buffer.append("<\\c");
                                                            buffer.append(color3.id);
                                                            buffer.append(">");
                                                            buffer.append(req.getFirst());
                                                            return buffer.toString();
                                                        }
                                                        return req.getFirst();
                                                    }
                                                    case 1: {
                                                        return req.getDescription();
                                                    }
                                                    case 2: {
                                                        return req.getIconName();
                                                    }
                                                    case 3: {
                                                        return req.getNote();
                                                    }
                                                    case 4: {
                                                        return req.describeEffects();
                                                    }
                                                    case 5: {
                                                        return GameData.nameOf(req.getQuality());
                                                    }
                                                    case 6: {
                                                        return buffer.append(req.getWeight()).toString();
                                                    }
                                                    case 7: {
                                                        return buffer.append(req.getPrice()).toString();
                                                    }
                                                    case 8: {
                                                        return buffer.append(req.getStock()).toString();
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(GameMain.saveManager.getSettings().countOf(this)).toString();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Group 3 covers five list-like tables chosen by kind: layouts, object layers,
                    // clusters, list tables and entities, each located through translateSlot. All
                    // share text slots 0 to 3 plus minimum and maximum at 4 and 5. Mode 1 inspects
                    // item argOne.
                    case 3: {
                        switch (this.kind) {
                            case 0: {
                                Layout layout;
                                if ((layout = GameMain.saveManager.getLayout(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return layout.getFirst();
                                                }
                                                case 1: {
                                                    return layout.getDescription();
                                                }
                                                case 2: {
                                                    return layout.getIconName();
                                                }
                                                case 3: {
                                                    return layout.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(layout.getMinimum()).toString();
                                                }
                                                case 5: {
                                                    return buffer.append(layout.getMaximum()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Definition grid;
                                            // Items are selected by argOne. Slot 0 echoes argOne
                                            // only when the item exists, so an empty position
                                            // gives the empty string rather than the number.
                                            if ((grid = layout.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return grid.getName();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                ObjectLayer entities;
                                if ((entities = GameMain.saveManager.getObjectLayer(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return entities.getFirst();
                                                }
                                                case 1: {
                                                    return entities.getDescription();
                                                }
                                                case 2: {
                                                    return entities.getIconName();
                                                }
                                                case 3: {
                                                    return entities.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(entities.getMinimum()).toString();
                                                }
                                                case 5: {
                                                    return buffer.append(entities.getMaximum()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            ObjectItem item;
                                            if ((item = entities.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return item.getText();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                Cluster cluster;
                                if ((cluster = GameMain.saveManager.getCluster(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return cluster.getFirst();
                                                }
                                                case 1: {
                                                    return cluster.getDescription();
                                                }
                                                case 2: {
                                                    return cluster.getIconName();
                                                }
                                                case 3: {
                                                    return cluster.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(cluster.getMinimum()).toString();
                                                }
                                                case 5: {
                                                    return buffer.append(cluster.getMaximum()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            TextEntry entry;
                                            if ((entry = cluster.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return entry.getText();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 3: {
                                ListTable listTable;
                                if ((listTable = GameMain.saveManager.getListTable(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return listTable.getFirst();
                                                }
                                                case 1: {
                                                    return listTable.getDescription();
                                                }
                                                case 2: {
                                                    return listTable.getIconName();
                                                }
                                                case 3: {
                                                    return listTable.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(listTable.getMinimum()).toString();
                                                }
                                                case 5: {
                                                    return buffer.append(listTable.getMaximum()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            ItemData chara;
                                            if ((chara = listTable.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return chara.getName();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 4: {
                                Upgrade upgrade;
                                if ((upgrade = GameMain.saveManager.getEntityAt(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return upgrade.getFirst();
                                                }
                                                case 1: {
                                                    return upgrade.getDescription();
                                                }
                                                case 2: {
                                                    return upgrade.getIconName();
                                                }
                                                case 3: {
                                                    return upgrade.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(upgrade.getMinimum()).toString();
                                                }
                                                case 5: {
                                                    return buffer.append(upgrade.getMaximum()).toString();
                                                }
                                                case 6: {
                                                    // Integer division by 2000 truncates: a duration of
                                                    // 4999 shows as 2 and 1999 as 0.
                                                    return buffer.append(upgrade.getDuration() / 2000).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(argOne).toString();
                                                }
                                                case 1: {
                                                    // Kind 4 item text is found by asking which table
                                                    // the entity belongs to, using n as resolved, and
                                                    // reading item argOne from that table at
                                                    // getSlotIndex(n). Types outside 0 to 3 give the
                                                    // empty string.
                                                    switch (GameMain.saveManager.entityTypeAt(n)) {
                                                        case 0: {
                                                            Layout layout2;
                                                            Definition grid2;
                                                            if ((layout2 = GameMain.saveManager.getLayout(GameMain.saveManager.getSlotIndex(n))) != null && (grid2 = layout2.getItem(argOne)) != null) {
                                                                return grid2.getName();
                                                            }
                                                            break;
                                                        }
                                                        case 1: {
                                                            ObjectLayer entities2;
                                                            ObjectItem item2;
                                                            if ((entities2 = GameMain.saveManager.getObjectLayer(GameMain.saveManager.getSlotIndex(n))) != null && (item2 = entities2.getItem(argOne)) != null) {
                                                                return item2.getText();
                                                            }
                                                            break;
                                                        }
                                                        case 2: {
                                                            Cluster cluster2;
                                                            TextEntry entry2;
                                                            if ((cluster2 = GameMain.saveManager.getCluster(GameMain.saveManager.getSlotIndex(n))) != null && (entry2 = cluster2.getItem(argOne)) != null) {
                                                                return entry2.getText();
                                                            }
                                                            break;
                                                        }
                                                        case 3: {
                                                            ListTable listTable2;
                                                            ItemData chara2;
                                                            if ((listTable2 = GameMain.saveManager.getListTable(GameMain.saveManager.getSlotIndex(n))) != null && (chara2 = listTable2.getItem(argOne)) != null) {
                                                                return chara2.getName();
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Group 4 has only text slots 0 to 3. Triggers (kind 0) and links (kind 1) are
                    // located through translateTrigger, and markers (kind 2) through
                    // translateTable.
                    case 4: {
                        switch (this.kind) {
                            case 0: {
                                TextPair worldData;
                                if ((worldData = GameMain.saveManager.getTriggerAt(this.translateTrigger(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return worldData.getFirst();
                                                }
                                                case 1: {
                                                    return worldData.getDescription();
                                                }
                                                case 2: {
                                                    return worldData.getIconName();
                                                }
                                                case 3: {
                                                    return worldData.getNote();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                TextPair menuData;
                                if ((menuData = GameMain.saveManager.getLinkAt(this.translateTrigger(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return menuData.getFirst();
                                                }
                                                case 1: {
                                                    return menuData.getDescription();
                                                }
                                                case 2: {
                                                    return menuData.getIconName();
                                                }
                                                case 3: {
                                                    return menuData.getNote();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                TextPair itemData;
                                if ((itemData = GameMain.saveManager.getMarkerAt(this.translateTable(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return itemData.getFirst();
                                                }
                                                case 1: {
                                                    return itemData.getDescription();
                                                }
                                                case 2: {
                                                    return itemData.getIconName();
                                                }
                                                case 3: {
                                                    return itemData.getNote();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Group 5 pairs a text record (kind 0) or a scene record (kind 1) with the
                    // settings slot panel of the same number. Mode 0 reads the record's text
                    // fields and capacity, and mode 1 reads piece argOne of the panel.
                    case 5: {
                        switch (this.kind) {
                            case 0: {
                                Extended extraEntity = GameMain.saveManager.getTextAt(n);
                                // The panel is fetched with the same number as the text record.
                                // Only mode 1 uses it, and it can be missing while the record
                                // exists.
                                PieceSet skillPanel = GameMain.saveManager.getSettings().getSlot(n);
                                if (extraEntity != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity.getFirst();
                                                }
                                                case 1: {
                                                    return extraEntity.getDescription();
                                                }
                                                case 2: {
                                                    return extraEntity.getIconName();
                                                }
                                                case 3: {
                                                    return extraEntity.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(extraEntity.capacity).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode;
                                            // Piece slot layout: 0 echoes argOne, 1 amount, 2
                                            // count, 3 rank, 4 to 11 fields of the piece's
                                            // equipment target, and 12 to 16 level, exp, max
                                            // level, argTwo and getBonus(argTwo). resolveValue
                                            // numbers the same data differently, so slot numbers
                                            // do not carry over between the two methods.
                                            if (skillPanel != null && (skillNode = skillPanel.get(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        // The count is shown only for valid pieces.
                                                        // Otherwise the slot renders as an empty string
                                                        // rather than a number.
                                                        if (skillNode.isValid()) {
                                                            return buffer.append(skillNode.count()).toString();
                                                        }
                                                        return "";
                                                    }
                                                    case 3: {
                                                        return buffer.append(skillNode.getRank()).toString();
                                                    }
                                                    case 12: {
                                                        return buffer.append(skillNode.getLevel()).toString();
                                                    }
                                                    case 13: {
                                                        return buffer.append(skillNode.getExp()).toString();
                                                    }
                                                    case 14: {
                                                        return buffer.append(skillNode.getMaxLevel()).toString();
                                                    }
                                                    case 15: {
                                                        return buffer.append(argTwo).toString();
                                                    }
                                                    case 16: {
                                                        return buffer.append(skillNode.getBonus(argTwo)).toString();
                                                    }
                                                    default: {
                                                        Equipment2 equip;
                                                        // Slots 4 to 11 all need the piece's equipment
                                                        // target. A piece without one gives the empty string
                                                        // for these slots, while slots 0 to 3 and 12 to 16
                                                        // still answer.
                                                        if ((equip = skillNode.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    NameEntry color4;
                                                                    if ((color4 = GameMain.saveManager.getStringAt(equip.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color4.id);
                                                                        buffer.append(">");
                                                                        buffer.append(equip.getFirst());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip.getFirst();
                                                                }
                                                                case 5: {
                                                                    return buffer.append(equip.getDescription()).toString();
                                                                }
                                                                case 6: {
                                                                    return buffer.append(equip.getIconName()).toString();
                                                                }
                                                                case 7: {
                                                                    return buffer.append(equip.getNote()).toString();
                                                                }
                                                                case 8: {
                                                                    // Slot 8 shows the piece's own label, but it is
                                                                    // still reached only through an existing equipment
                                                                    // target.
                                                                    return buffer.append(skillNode.getLabel()).toString();
                                                                }
                                                                case 9: {
                                                                    return GameData.nameOf(equip.getQuality());
                                                                }
                                                                case 10: {
                                                                    return buffer.append(equip.getWeight()).toString();
                                                                }
                                                                case 11: {
                                                                    return buffer.append(equip.getPrice()).toString();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else if (n == GameMain.saveManager.getTextCount()) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 1: {
                                                    return buffer.append(GameMain.saveManager.getSettings().slotCapacity()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode;
                                            if ((skillNode = GameMain.saveManager.getSettings().slotAt(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        if (skillNode.isValid()) {
                                                            return buffer.append(skillNode.count()).toString();
                                                        }
                                                        return "";
                                                    }
                                                    case 3: {
                                                        return buffer.append(skillNode.getRank()).toString();
                                                    }
                                                    case 12: {
                                                        return buffer.append(skillNode.getLevel()).toString();
                                                    }
                                                    case 13: {
                                                        return buffer.append(skillNode.getExp()).toString();
                                                    }
                                                    case 14: {
                                                        return buffer.append(skillNode.getMaxLevel()).toString();
                                                    }
                                                    case 15: {
                                                        return buffer.append(argTwo).toString();
                                                    }
                                                    case 16: {
                                                        return buffer.append(skillNode.getBonus(argTwo)).toString();
                                                    }
                                                    default: {
                                                        Equipment2 equip2;
                                                        if ((equip2 = skillNode.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    NameEntry color3;
                                                                    if ((color3 = GameMain.saveManager.getStringAt(equip2.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color3.id);
                                                                        buffer.append(">");
                                                                        buffer.append(equip2.getFirst());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip2.getFirst();
                                                                }
                                                                case 5: {
                                                                    return equip2.getDescription();
                                                                }
                                                                case 6: {
                                                                    return equip2.getIconName();
                                                                }
                                                                case 7: {
                                                                    return equip2.getNote();
                                                                }
                                                                case 8: {
                                                                    return skillNode.getLabel();
                                                                }
                                                                case 9: {
                                                                    return GameData.nameOf(equip2.getQuality());
                                                                }
                                                                case 10: {
                                                                    return buffer.append(equip2.getWeight()).toString();
                                                                }
                                                                case 11: {
                                                                    return buffer.append(equip2.getPrice()).toString();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                // Scenes pair with the extra slot panels in the same way texts
                                // pair with the main panels. The slot numbering is unchanged.
                                PanelBase extraEntity2 = GameMain.saveManager.getSceneAt(n);
                                PieceSet skillPanel2 = GameMain.saveManager.getSettings().getExtraSlot(n);
                                if (extraEntity2 != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity2.getFirst();
                                                }
                                                case 1: {
                                                    return extraEntity2.getDescription();
                                                }
                                                case 2: {
                                                    return extraEntity2.getIconName();
                                                }
                                                case 3: {
                                                    return extraEntity2.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(extraEntity2.capacity).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode3;
                                            if (skillPanel2 != null && (skillNode3 = skillPanel2.get(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode3.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        if (skillNode3.isValid()) {
                                                            return buffer.append(skillNode3.count()).toString();
                                                        }
                                                        return "";
                                                    }
                                                    case 3: {
                                                        return buffer.append(skillNode3.getRank()).toString();
                                                    }
                                                    case 12: {
                                                        return buffer.append(skillNode3.getLevel()).toString();
                                                    }
                                                    case 13: {
                                                        return buffer.append(skillNode3.getExp()).toString();
                                                    }
                                                    case 14: {
                                                        return buffer.append(skillNode3.getMaxLevel()).toString();
                                                    }
                                                    case 15: {
                                                        return buffer.append(argTwo).toString();
                                                    }
                                                    case 16: {
                                                        return buffer.append(skillNode3.getBonus(argTwo)).toString();
                                                    }
                                                    default: {
                                                        Equipment2 equip4;
                                                        if ((equip4 = skillNode3.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    NameEntry color5;
                                                                    if ((color5 = GameMain.saveManager.getStringAt(equip4.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color5.id);
                                                                        buffer.append(">");
                                                                        buffer.append(equip4.getFirst());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip4.getFirst();
                                                                }
                                                                case 5: {
                                                                    return equip4.getDescription();
                                                                }
                                                                case 6: {
                                                                    return equip4.getIconName();
                                                                }
                                                                case 7: {
                                                                    return equip4.getNote();
                                                                }
                                                                case 8: {
                                                                    return skillNode3.getLabel();
                                                                }
                                                                case 9: {
                                                                    return GameData.nameOf(equip4.getQuality());
                                                                }
                                                                case 10: {
                                                                    return buffer.append(equip4.getWeight()).toString();
                                                                }
                                                                case 11: {
                                                                    return buffer.append(equip4.getPrice()).toString();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else if (n == GameMain.saveManager.getSceneCount()) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 1: {
                                                    return buffer.append(GameMain.saveManager.getSettings().extraSlotCapacity()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode2;
                                            if ((skillNode2 = GameMain.saveManager.getSettings().extraSlotAt(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode2.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        if (skillNode2.isValid()) {
                                                            return buffer.append(skillNode2.count()).toString();
                                                        }
                                                        return "";
                                                    }
                                                    case 3: {
                                                        return buffer.append(skillNode2.getRank()).toString();
                                                    }
                                                    case 12: {
                                                        return buffer.append(skillNode2.getLevel()).toString();
                                                    }
                                                    case 13: {
                                                        return buffer.append(skillNode2.getExp()).toString();
                                                    }
                                                    case 14: {
                                                        return buffer.append(skillNode2.getMaxLevel()).toString();
                                                    }
                                                    case 15: {
                                                        return buffer.append(argTwo).toString();
                                                    }
                                                    case 16: {
                                                        return buffer.append(skillNode2.getBonus(argTwo)).toString();
                                                    }
                                                    default: {
                                                        Equipment2 equip3;
                                                        if ((equip3 = skillNode2.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    NameEntry color2;
                                                                    if ((color2 = GameMain.saveManager.getStringAt(equip3.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color2.id);
                                                                        buffer.append(">");
                                                                        buffer.append(equip3.getFirst());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip3.getFirst();
                                                                }
                                                                case 5: {
                                                                    return equip3.getDescription();
                                                                }
                                                                case 6: {
                                                                    return equip3.getIconName();
                                                                }
                                                                case 7: {
                                                                    return equip3.getNote();
                                                                }
                                                                case 8: {
                                                                    return skillNode2.getLabel();
                                                                }
                                                                case 9: {
                                                                    return GameData.nameOf(equip3.getQuality());
                                                                }
                                                                case 10: {
                                                                    return buffer.append(equip3.getWeight()).toString();
                                                                }
                                                                case 11: {
                                                                    return buffer.append(equip3.getPrice()).toString();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Group 6 covers animation tables (kind 0) and particles (kind 1), both
                    // fetched by the resolved operand without translation.
                    case 6: {
                        switch (this.kind) {
                            case 0: {
                                NamedTable table;
                                if ((table = GameMain.saveManager.getAnimAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return table.getFirst();
                                                }
                                                case 1: {
                                                    return table.getDescription();
                                                }
                                                case 2: {
                                                    return table.getIconName();
                                                }
                                                case 3: {
                                                    return table.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(table.width).toString();
                                                }
                                                case 5: {
                                                    return buffer.append(table.height).toString();
                                                }
                                                case 6: {
                                                    return buffer.append(table.rowCount()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Position pose;
                                            // Mode 1 reads row argOne of the table. Slots 2 to 8
                                            // all go through the row's target record.
                                            if ((pose = table.getRow(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(pose.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        // Scaled by a per-mille factor: a price of 250 in a
                                                        // table 40 wide shows 250 * 40 / 1000 = 10, and
                                                        // integer division drops any remainder.
                                                        return buffer.append(pose.getTarget().getPrice() * table.width / 1000).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(pose.getTarget().getPrice() * table.height / 1000).toString();
                                                    }
                                                    case 4: {
                                                        NameEntry color;
                                                        if ((color = GameMain.saveManager.getStringAt(pose.getTarget().getQuality())) != null) {
                                                            return new StringBuffer().append("<\\c").append(color.id).append(">").append(pose.getTarget().getFirst()).toString();
                                                        }
                                                        return pose.getTarget().getFirst();
                                                    }
                                                    case 5: {
                                                        return pose.getTarget().getDescription();
                                                    }
                                                    case 6: {
                                                        return pose.getTarget().getIconName();
                                                    }
                                                    case 7: {
                                                        return pose.getTarget().getNote();
                                                    }
                                                    case 8: {
                                                        return pose.getTarget().describeEffects();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                Trigger trigger;
                                // Particles expose text slots 0 to 3 and their param at slot 4.
                                if ((trigger = GameMain.saveManager.getParticleAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return trigger.getFirst();
                                                }
                                                case 1: {
                                                    return trigger.getDescription();
                                                }
                                                case 2: {
                                                    return trigger.getIconName();
                                                }
                                                case 3: {
                                                    return trigger.getNote();
                                                }
                                                case 4: {
                                                    return buffer.append(trigger.param).toString();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Dialogs (kind 0) and menus (kind 1) share one record type. Text slots 0 to 3
                    // and kind at 4 come first, then the value list from slot 5.
                    case 7: {
                        ExtStats extStats = null;
                        switch (this.kind) {
                            case 0: {
                                extStats = GameMain.saveManager.getDialogAt(n);
                                break;
                            }
                            case 1: {
                                extStats = GameMain.saveManager.getMenuAt(n);
                                break;
                            }
                        }
                        if (extStats != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return extStats.getFirst();
                                        }
                                        case 1: {
                                            return extStats.getDescription();
                                        }
                                        case 2: {
                                            return extStats.getIconName();
                                        }
                                        case 3: {
                                            return extStats.getNote();
                                        }
                                        case 4: {
                                            return buffer.append(extStats.kind).toString();
                                        }
                                        default: {
                                            // With 3 values, slots 5, 6 and 7 show values 0, 1 and
                                            // 2. resolveValue starts the same list at slot 1.
                                            int n11 = 5 + extStats.getValueCount();
                                            if (this.slot >= 5 && this.slot < n11) {
                                                return buffer.append(extStats.getValue(this.slot - 5)).toString();
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    Counter counters;
                                    // Mode 1 reads inventory entry argOne: amount in slot 1 and
                                    // count in slot 2.
                                    if ((counters = extStats.inventory.getItem(argOne)) != null) {
                                        switch (this.slot) {
                                            case 1: {
                                                return buffer.append(counters.getAmount()).toString();
                                            }
                                            case 2: {
                                                return buffer.append(counters.getCount()).toString();
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    // Group 8 reports global figures selected by slot alone; the operand is
                    // ignored.
                    case 8: {
                        switch (this.slot) {
                            case 0: {
                                Level level;
                                // Slot 0 names the current map, looked up by the x field of
                                // EventData.spriteSet. Without a map a fixed fallback string is
                                // returned.
                                if ((level = GameMain.mapScene.getMap(EventData.spriteSet.x)) != null) {
                                    return level.getName();
                                }
                                return "\u65e0";
                            }
                            case 1: {
                                return buffer.append(GameMain.saveManager.getSettings().money).toString();
                            }
                            case 2: {
                                return buffer.append(GameMain.saveManager.getSettings().roundCount).toString();
                            }
                            case 3: {
                                return buffer.append(GameMain.saveManager.getSpriteCount()).toString();
                            }
                            case 4: {
                                return buffer.append(GameMain.saveManager.getEnemyCount()).toString();
                            }
                            case 5: {
                                return buffer.append(GameMain.saveManager.flags.length).toString();
                            }
                            case 6: {
                                return buffer.append(GameMain.saveManager.countEntities()).toString();
                            }
                            default: {
                                // From slot 7 come the sizes of the requirement tables, one per
                                // tile table, then six slots shown as empty text, then counts of
                                // the other tables. With 3 tile tables n5 is 10: slots 7 to 9 give
                                // table sizes, 10 to 15 are empty, 16 gives getExtraCount and 33
                                // the fight turn, which write can also set.
                                int n5 = 7 + GameMain.saveManager.getTileCount();
                                if (this.slot >= 7 && this.slot < n5) {
                                    return buffer.append(GameMain.saveManager.getRequirement(this.slot - 7).size()).toString();
                                }
                                if (this.slot == n5) {
                                    return "";
                                }
                                if (this.slot == n5 + 1) {
                                    return "";
                                }
                                if (this.slot == n5 + 2) {
                                    return "";
                                }
                                if (this.slot == n5 + 3) {
                                    return "";
                                }
                                if (this.slot == n5 + 4) {
                                    return "";
                                }
                                if (this.slot == n5 + 5) {
                                    return "";
                                }
                                if (this.slot == n5 + 6) {
                                    return buffer.append(GameMain.saveManager.getExtraCount()).toString();
                                }
                                if (this.slot == n5 + 7) {
                                    return buffer.append(GameMain.saveManager.getActorCount()).toString();
                                }
                                if (this.slot == n5 + 8) {
                                    return buffer.append(GameMain.saveManager.getSpawnCount()).toString();
                                }
                                if (this.slot == n5 + 9) {
                                    return buffer.append(GameMain.saveManager.getPathCount()).toString();
                                }
                                if (this.slot == n5 + 10) {
                                    return buffer.append(GameMain.saveManager.getEventCount()).toString();
                                }
                                if (this.slot == n5 + 11) {
                                    return buffer.append(GameMain.saveManager.getTriggerCount()).toString();
                                }
                                if (this.slot == n5 + 12) {
                                    return buffer.append(GameMain.saveManager.getLinkCount()).toString();
                                }
                                if (this.slot == n5 + 13) {
                                    return buffer.append(GameMain.saveManager.getMarkerCount()).toString();
                                }
                                if (this.slot == n5 + 14) {
                                    return buffer.append(GameMain.saveManager.getTextCount()).toString();
                                }
                                if (this.slot == n5 + 15) {
                                    return buffer.append(GameMain.saveManager.getSceneCount()).toString();
                                }
                                if (this.slot == n5 + 16) {
                                    return buffer.append(GameMain.saveManager.getAnimCount()).toString();
                                }
                                if (this.slot == n5 + 17) {
                                    return buffer.append(GameMain.saveManager.getParticleCount()).toString();
                                }
                                if (this.slot == n5 + 18) {
                                    return buffer.append(GameMain.saveManager.getDialogCount()).toString();
                                }
                                if (this.slot == n5 + 19) {
                                    return buffer.append(GameMain.saveManager.getMenuCount()).toString();
                                }
                                if (this.slot == n5 + 20) {
                                    return buffer.append(GameMain.saveManager.getSettings().entryCount()).toString();
                                }
                                if (this.slot == n5 + 21) {
                                    return buffer.append(MapView.layerSet.entries.size()).toString();
                                }
                                if (this.slot == n5 + 22) {
                                    return buffer.append(MapView.troop.ids.length).toString();
                                }
                                if (this.slot == n5 + 23) {
                                    return buffer.append(FightDataLoader.turn).toString();
                                }
                                if (this.slot == n5 + 24) {
                                    // Slot n5+24 hands over to the highlight's own text.
                                    // resolveValue encodes the same selection as a number.
                                    return MapView.highlight.describe();
                                }
                                if (this.slot == n5 + 25) {
                                    return buffer.append(MapView.drops.count()).toString();
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 9: {
                        Catalog catalog;
                        // Group 9 reads the save catalog found by record number n. A missing
                        // record gives the empty string for every slot.
                        if ((catalog = GameMain.saves.findRecord(n)) != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return catalog.title;
                                        }
                                        case 1: {
                                            // Date and time are joined without zero padding, so
                                            // month 3 day 7 shows as 3/7 and a time of 9:05:00
                                            // shows as 9:5:0.
                                            buffer.append(catalog.month);
                                            buffer.append("/");
                                            buffer.append(catalog.day);
                                            return buffer.toString();
                                        }
                                        case 2: {
                                            buffer.append(catalog.hour);
                                            buffer.append(":");
                                            buffer.append(catalog.minute);
                                            buffer.append(":");
                                            buffer.append(catalog.second);
                                            return buffer.toString();
                                        }
                                        case 3: {
                                            return catalog.description;
                                        }
                                        case 4: {
                                            return buffer.append(catalog.year).toString();
                                        }
                                        case 5: {
                                            return buffer.append(catalog.month).toString();
                                        }
                                        case 6: {
                                            return buffer.append(catalog.day).toString();
                                        }
                                        case 7: {
                                            return buffer.append(catalog.hour).toString();
                                        }
                                        case 8: {
                                            return buffer.append(catalog.minute).toString();
                                        }
                                        case 9: {
                                            return buffer.append(catalog.second).toString();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }

        // Reached when no branch returned. Callers cannot tell an unmatched selector from a field
        // whose text is empty.
        return "";
    }

    /**
     * Reads a numeric value for category 1 operands, and list item ids for category 4, with -1 for
     * anything unmatched. raw matters only for the first stat range of zones and troop boards. The
     * slot numbering differs from describe: the text slots are left out, so numeric fields start
     * at 0 or 1 rather than at 4 to 6. A stored value of -1 looks the same to the caller as a
     * miss.
     */
    public final int resolveValue(boolean raw) {
        int n = this.literal ? this.operand : FlagStore.getValue(this.operand);
        int argOne = 0;
        int argTwo = 0;
        if (this.argA != -1) {
            argOne = FlagStore.getValue(this.argA);
        }
        if (this.argB != -1) {
            argTwo = FlagStore.getValue(this.argB);
        }
        switch (this.category) {
            case 1: {
                switch (this.group) {
                    case 0: {
                        switch (this.kind) {
                            case 0:
                            case 2: {
                                LevelData levelData = GameMain.saveManager.getSpriteAt(this.translateIndex(n));
                                LevelSlot slot = GameMain.saveManager.getSettings().getZone(this.translateIndex(n));
                                if (levelData == null) {
                                    break;
                                }
                                switch (this.mode) {
                                    case 0: {
                                        if (slot != null) {
                                            // Same layout as in describe, shifted down by 6.
                                            // Example with 4 events, 2 ids and 1 link: n2 = 4, n3
                                            // = 6, n4 = 7. Slot 5 then reads shortTotals[1], slot
                                            // 8 reads maxHp and slot 12 reads the number of
                                            // children.
                                            int n2 = levelData.events.length;
                                            int n3 = n2 + levelData.ids.length;
                                            int n4 = n3 + levelData.links.length;
                                            if (this.slot >= 0 && this.slot < n2) {
                                                // raw selects the value computed by getTotal over
                                                // the stored totals entry. Only this first range has
                                                // both forms.
                                                if (raw) {
                                                    return slot.getTotal(this.slot);
                                                }
                                                return slot.totals[this.slot];
                                            }
                                            if (this.slot >= n2 && this.slot < n3) {
                                                // Short and aux stats always come from the stored
                                                // totals, whatever raw says.
                                                return slot.shortTotals[this.slot - n2];
                                            }
                                            if (this.slot >= n3 && this.slot < n4) {
                                                return slot.auxTotals[this.slot - n3];
                                            }
                                            if (this.slot == n4) {
                                                return slot.index;
                                            }
                                            if (this.slot == n4 + 1) {
                                                return slot.maxHp;
                                            }
                                            if (this.slot == n4 + 2) {
                                                return levelData.top;
                                            }
                                            if (this.slot == n4 + 3) {
                                                return slot.skillPoints;
                                            }
                                            if (this.slot == n4 + 4) {
                                                return levelData.bottom;
                                            }
                                            if (this.slot == n4 + 5) {
                                                return levelData.children.length;
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    case 1: {
                                        Action2 action;
                                        // Mode 1 reads zone item argOne with the same slots as
                                        // describe: level, limit, effect id and upgrade parameter
                                        // at 1 to 4.
                                        if (slot != null && (action = slot.getItem(argOne)) != null) {
                                            switch (this.slot) {
                                                case 1: {
                                                    return action.getLevel();
                                                }
                                                case 2: {
                                                    return action.limit;
                                                }
                                                case 3: {
                                                    return action.effectId;
                                                }
                                                case 4: {
                                                    Upgrade upgrade;
                                                    if ((upgrade = action.getDef()) != null) {
                                                        return upgrade.getParam();
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        switch (this.slot) {
                                            case 1: {
                                                return levelData.getIndex(argOne);
                                            }
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                    // Mode 3 numbering: 0 echoes argOne, 1 is the equipped index,
                                    // 2 to 8 are the template's quality, weight, price, getKind3,
                                    // level, range and effect count, 9 to 11 are the node's level,
                                    // exp and max level, 12 echoes argTwo and 13 is
                                    // getBonus(argTwo).
                                    case 3: {
                                        switch (this.slot) {
                                            case 0: {
                                                return argOne;
                                            }
                                            default: {
                                                SkillNode node;
                                                SkillTemplate template;
                                                if (slot != null && (node = slot.getSlot(argOne)) != null && (template = node.getGroupData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return slot.getEquippedIndex(argOne);
                                                        }
                                                        case 2: {
                                                            return template.getQuality();
                                                        }
                                                        case 3: {
                                                            return template.getWeight();
                                                        }
                                                        case 4: {
                                                            return template.getPrice();
                                                        }
                                                        case 5: {
                                                            return template.getKind3();
                                                        }
                                                        case 6: {
                                                            return template.getLevel();
                                                        }
                                                        case 7: {
                                                            return template.getRange();
                                                        }
                                                        case 8: {
                                                            return template.effects.length;
                                                        }
                                                        case 9: {
                                                            return node.getLevel();
                                                        }
                                                        case 10: {
                                                            return node.getExp();
                                                        }
                                                        case 11: {
                                                            return node.getMaxLevel();
                                                        }
                                                        case 12: {
                                                            return argTwo;
                                                        }
                                                        case 13: {
                                                            return node.getBonus(argTwo);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                CharacterDef playerDef;
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateCharacter(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            // Character stats start at slot 0. Example with 3
                                            // events, 2 ids and 2 links: slots 0-2 give event base
                                            // values, 3-4 ids, 5-6 links, 7 the child count and 8
                                            // the item count.
                                            int n5 = playerDef.events.length;
                                            int n6 = n5 + playerDef.ids.length;
                                            int n7 = n6 + playerDef.links.length;
                                            if (this.slot >= 0 && this.slot < n5) {
                                                return playerDef.events[this.slot].baseValue;
                                            }
                                            if (this.slot >= n5 && this.slot < n6) {
                                                return playerDef.ids[this.slot - n5];
                                            }
                                            if (this.slot >= n6 && this.slot < n7) {
                                                return playerDef.links[this.slot - n6];
                                            }
                                            if (this.slot == n7) {
                                                return playerDef.children.length;
                                            }
                                            if (this.slot == n7 + 1) {
                                                return playerDef.items.length;
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Action2 action;
                                            if ((action = playerDef.getChild(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return action.getLevel();
                                                    }
                                                    case 2: {
                                                        return action.limit;
                                                    }
                                                    case 3: {
                                                        return action.effectId;
                                                    }
                                                    case 4: {
                                                        Upgrade upgrade;
                                                        if ((upgrade = action.getDef()) != null) {
                                                            return upgrade.getParam();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            ComplexRecord skillSet;
                                            // Item argOne and modifier argTwo as in describe. Slot
                                            // 3 has no case, and slots 4 and 5 give -1 when the
                                            // modifier is missing.
                                            if ((skillSet = playerDef.getItem(argOne)) != null) {
                                                Counter modifier = skillSet.getItem(argTwo);
                                                switch (this.slot) {
                                                    case 1: {
                                                        return skillSet.id;
                                                    }
                                                    case 2: {
                                                        return skillSet.size();
                                                    }
                                                    case 4: {
                                                        if (modifier != null) {
                                                            return modifier.getAmount();
                                                        }
                                                        break;
                                                    }
                                                    case 5: {
                                                        if (modifier != null) {
                                                            return modifier.getCount();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            // Slot 1 answers 1 whenever the map entry exists, so it works as an
                            // existence test; a missing entry gives -1.
                            case 3: {
                                ItemSlot itemSlot;
                                if ((itemSlot = MapView.layerSet.getEntry(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return GameMain.saveManager.getSpriteAt(itemSlot.template.index).getId();
                                                }
                                                case 1: {
                                                    return 1;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 4: {
                                BoardHolder boardHolder;
                                if ((boardHolder = TroopManager.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return boardHolder.board.enemy.getId();
                                                }
                                                case 1: {
                                                    return 1;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            CharacterStats characterStats;
                                            // Troop board stats share the zone layout without
                                            // extra positions. raw again switches only the first
                                            // range to getTotal.
                                            if ((characterStats = boardHolder.board) != null) {
                                                int n8 = characterStats.baseValues.length;
                                                int n9 = n8 + characterStats.baseShorts.length;
                                                int n10 = n9 + characterStats.auxShorts.length;
                                                if (this.slot >= 0 && this.slot < n8) {
                                                    if (raw) {
                                                        return characterStats.getTotal(this.slot);
                                                    }
                                                    return characterStats.totals[this.slot];
                                                }
                                                if (this.slot >= n8 && this.slot < n9) {
                                                    return characterStats.shortTotals[this.slot - n8];
                                                }
                                                if (this.slot >= n9 && this.slot < n10) {
                                                    return characterStats.auxTotals[this.slot - n9];
                                                }
                                                break;
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Group 1 kind 0 numbering: quality 0, weight 1, price 2, getKind3 3, level 4,
                    // range 5, socket count 6, open sockets 7 and effect count 8.
                    case 1: {
                        switch (this.kind) {
                            case 0: {
                                Position position = GameMain.saveManager.getPosition(this.translateElement(n));
                                SkillTemplate template;
                                if ((template = position.getGroupData()) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return template.getQuality();
                                                }
                                                case 1: {
                                                    return template.getWeight();
                                                }
                                                case 2: {
                                                    return template.getPrice();
                                                }
                                                case 3: {
                                                    return template.getKind3();
                                                }
                                                case 4: {
                                                    return template.getLevel();
                                                }
                                                case 5: {
                                                    return template.getRange();
                                                }
                                                case 6: {
                                                    return template.getSocketCount();
                                                }
                                                case 7: {
                                                    return template.getOpenSockets();
                                                }
                                                case 8: {
                                                    return template.effects.length;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Action2 groupAction;
                                            // Effect argOne of the template: level at slot 1,
                                            // limit at 2 and effect id at 3.
                                            if ((groupAction = template.getEffect(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return groupAction.getLevel();
                                                    }
                                                    case 2: {
                                                        return groupAction.limit;
                                                    }
                                                    case 3: {
                                                        return groupAction.effectId;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // As in describe, countOf is given the instruction
                                                    // itself.
                                                    return GameMain.saveManager.getSettings().countOf(this);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                Equipment2 equip;
                                // One past the tile tables: the equipment target offers quality,
                                // weight and price at slots 0 to 2, plus the mode 2 count.
                                if (this.kind == GameMain.saveManager.tiles.length + 1) {
                                    Position posData = GameMain.saveManager.getPosition(this.translateElement(n));
                                    if ((equip = posData.getTarget()) != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return equip.getQuality();
                                                    }
                                                    case 1: {
                                                        return equip.getWeight();
                                                    }
                                                    case 2: {
                                                        return equip.getPrice();
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return GameMain.saveManager.getSettings().countOf(this);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else if (this.kind == GameMain.saveManager.tiles.length + 2) {
                                    // Two past the tile tables: the drop list value and count at
                                    // index n, read without translation.
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return MapView.drops.getValueAt(n);
                                                }
                                                case 1: {
                                                    return MapView.drops.getCountAt(n);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // Requirement tables add stock at slot 3 after quality, weight
                                    // and price. Preset ids go through the flat position's layer
                                    // data, exactly as in describe.
                                    Requirement req;
                                    if (this.byId && !this.literal) {
                                        req = GameMain.saveManager.getPosition(this.translateElement(n)).getLayerData();
                                    } else {
                                        req = GameMain.saveManager.getRequirement(this.kind - 1).get(n);
                                    }
                                    if (req != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return req.getQuality();
                                                    }
                                                    case 1: {
                                                        return req.getWeight();
                                                    }
                                                    case 2: {
                                                        return req.getPrice();
                                                    }
                                                    case 3: {
                                                        return req.getStock();
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return GameMain.saveManager.getSettings().countOf(this);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Group 3 numbering: minimum at slot 0 and maximum at 1 for every kind, and
                    // for entities the duration divided by 2000 at slot 2. Mode 1 slot 0 echoes
                    // argOne only when that item exists.
                    case 3: {
                        switch (this.kind) {
                            case 0: {
                                Layout layout;
                                if ((layout = GameMain.saveManager.getLayout(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return layout.getMinimum();
                                                }
                                                case 1: {
                                                    return layout.getMaximum();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Definition grid;
                                            if ((grid = layout.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                ObjectLayer entities;
                                if ((entities = GameMain.saveManager.getObjectLayer(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return entities.getMinimum();
                                                }
                                                case 1: {
                                                    return entities.getMaximum();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            ObjectItem item;
                                            if ((item = entities.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                Cluster cluster;
                                if ((cluster = GameMain.saveManager.getCluster(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return cluster.getMinimum();
                                                }
                                                case 1: {
                                                    return cluster.getMaximum();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            TextEntry entry;
                                            if ((entry = cluster.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 3: {
                                ListTable listTable;
                                if ((listTable = GameMain.saveManager.getListTable(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return listTable.getMinimum();
                                                }
                                                case 1: {
                                                    return listTable.getMaximum();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            ItemData chara;
                                            if ((chara = listTable.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 4: {
                                Upgrade upgrade;
                                if ((upgrade = GameMain.saveManager.getEntityAt(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return upgrade.getMinimum();
                                                }
                                                case 1: {
                                                    return upgrade.getMaximum();
                                                }
                                                case 2: {
                                                    // Same truncating division as in describe: a
                                                    // duration of 6000 gives 3.
                                                    return upgrade.getDuration() / 2000;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return argOne;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        switch (this.kind) {
                            case 0: {
                                EntityDef2 linkData;
                                if ((linkData = GameMain.saveManager.getTriggerAt(this.translateTrigger(n))) != null) {
                                }
                                break;
                            }
                            case 1: {
                                EntityDef2 switchLink;
                                if ((switchLink = GameMain.saveManager.getLinkAt(this.translateTrigger(n))) != null) {
                                }
                                break;
                            }
                            case 2: {
                                SpriteLink spriteLink;
                                if ((spriteLink = GameMain.saveManager.getMarkerAt(this.translateTable(n))) != null) {
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        switch (this.kind) {
                            case 0: {
                                Extended extraEntity = GameMain.saveManager.getTextAt(n);
                                PieceSet skillPanel = GameMain.saveManager.getSettings().getSlot(n);
                                // Both the text record and its panel must exist. If either is
                                // missing, control moves to the else branch, which answers only
                                // when n is one past the last text record.
                                if (extraEntity != null && skillPanel != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity.capacity;
                                                }
                                                case 1: {
                                                    // Slot 0 gives the record's capacity and slot 1 the
                                                    // panel's countPresent.
                                                    return skillPanel.countPresent();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            SkillNode skillNode;
                                            if ((skillNode = skillPanel.get(argOne)) != null) {
                                                // Piece numbering here: 0 echoes argOne, 1 amount, 2
                                                // count, 3 rank, 4 to 6 target quality, weight and
                                                // price, 7 level, 8 exp, 9 max level, 10 argTwo and
                                                // 11 getBonus(argTwo). Java picks the matching label
                                                // wherever it sits, so slots 7 to 9 reach their
                                                // cases below default, and default handles only 4 to
                                                // 6 and unlisted slots.
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return skillNode.getAmount();
                                                    }
                                                    case 2: {
                                                        // Unlike describe, count is returned without testing
                                                        // isValid.
                                                        return skillNode.count();
                                                    }
                                                    case 3: {
                                                        return skillNode.getRank();
                                                    }
                                                    case 10: {
                                                        return argTwo;
                                                    }
                                                    case 11: {
                                                        return skillNode.getBonus(argTwo);
                                                    }
                                                    default: {
                                                        Equipment2 equip;
                                                        if ((equip = skillNode.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    return equip.getQuality();
                                                                }
                                                                case 5: {
                                                                    return equip.getWeight();
                                                                }
                                                                case 6: {
                                                                    return equip.getPrice();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case 7: {
                                                        return skillNode.getLevel();
                                                    }
                                                    case 8: {
                                                        return skillNode.getExp();
                                                    }
                                                    case 9: {
                                                        return skillNode.getMaxLevel();
                                                    }
                                                }
                                            } break;
                                        }
                                    }
                                } else {
                                    if (n == GameMain.saveManager.texts.length) {
                                        SkillNode node = GameMain.saveManager.getSettings().slotAt(argOne);
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        BoardState board = GameMain.saveManager.getSettings();
                                                        int count = 0;
                                                        // Sums the piece arrays of every main panel: panels
                                                        // of 4, 4 and 2 pieces give 10. With no panels the
                                                        // sum is 0.
                                                        for (int i = 0; i < board.slots.length; i++) {
                                                            count += board.slots[i].pieces.length;
                                                        }
                                                        return count;
                                                    }
                                                    case 1: {
                                                        return GameMain.saveManager.getSettings().slotCapacity();
                                                    }
                                                }
                                                break;
                                            }
                                            case 1: {
                                                // Mode 1 on the whole panel set reads piece argOne
                                                // through slotAt and uses the same slot numbering as
                                                // a single panel.
                                                if (node != null) {
                                                    switch (this.slot) {
                                                        case 0: {
                                                            return argOne;
                                                        }
                                                        case 1: {
                                                            return node.getAmount();
                                                        }
                                                        case 2: {
                                                            return node.count();
                                                        }
                                                        case 3: {
                                                            return node.getRank();
                                                        }
                                                        case 10: {
                                                            return argTwo;
                                                        }
                                                        case 11: {
                                                            return node.getBonus(argTwo);
                                                        }
                                                        default: {
                                                            Equipment2 equip2;
                                                            if ((equip2 = node.getTarget()) != null) {
                                                                switch (this.slot) {
                                                                    case 4: {
                                                                        return equip2.getQuality();
                                                                    }
                                                                    case 5: {
                                                                        return equip2.getWeight();
                                                                    }
                                                                    case 6: {
                                                                        return equip2.getPrice();
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        case 9: {
                                                            return node.getMaxLevel();
                                                        }
                                                        case 7: {
                                                            return node.getLevel();
                                                        }
                                                        case 8: {
                                                            return node.getExp();
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                Extended extraEntity2 = GameMain.saveManager.getSceneAt(n);
                                PieceSet skillPanel2 = GameMain.saveManager.getSettings().getExtraSlot(n);
                                // Scenes pair with the extra panels, with the same numbering and
                                // the same both-must-exist rule as texts.
                                if (extraEntity2 != null && skillPanel2 != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity2.capacity;
                                                }
                                                case 1: {
                                                    return skillPanel2.countPresent();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            SkillNode skillNode2;
                                            if ((skillNode2 = skillPanel2.get(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return skillNode2.getAmount();
                                                    }
                                                    case 2: {
                                                        return skillNode2.count();
                                                    }
                                                    case 3: {
                                                        return skillNode2.getRank();
                                                    }
                                                    case 10: {
                                                        return argTwo;
                                                    }
                                                    case 11: {
                                                        return skillNode2.getBonus(argTwo);
                                                    }
                                                    default: {
                                                        Equipment2 equip3;
                                                        if ((equip3 = skillNode2.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    return equip3.getQuality();
                                                                }
                                                                case 5: {
                                                                    return equip3.getWeight();
                                                                }
                                                                case 6: {
                                                                    return equip3.getPrice();
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case 9: {
                                                        return skillNode2.getMaxLevel();
                                                    }
                                                    case 7: {
                                                        return skillNode2.getLevel();
                                                    }
                                                    case 8: {
                                                        return skillNode2.getExp();
                                                    }
                                                }
                                            } break;
                                        }
                                    }
                                } else {
                                    if (n == GameMain.saveManager.scenes.length) {
                                        SkillNode node2 = GameMain.saveManager.getSettings().extraSlotAt(argOne);
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        BoardState board2 = GameMain.saveManager.getSettings();
                                                        int count2 = 0;
                                                        // Sums the extra panels' piece arrays in the same
                                                        // way as the main panels above.
                                                        for (int j = 0; j < board2.extraSlots.length; j++) {
                                                            count2 += board2.extraSlots[j].pieces.length;
                                                        }
                                                        return count2;
                                                    }
                                                    case 1: {
                                                        return GameMain.saveManager.getSettings().extraSlotCapacity();
                                                    }
                                                }
                                                break;
                                            }
                                            case 1: {
                                                if (node2 != null) {
                                                    switch (this.slot) {
                                                        case 0: {
                                                            return argOne;
                                                        }
                                                        case 1: {
                                                            return node2.getAmount();
                                                        }
                                                        case 2: {
                                                            return node2.count();
                                                        }
                                                        case 3: {
                                                            return node2.getRank();
                                                        }
                                                        case 10: {
                                                            return argTwo;
                                                        }
                                                        case 11: {
                                                            return node2.getBonus(argTwo);
                                                        }
                                                        default: {
                                                            Equipment2 equip4;
                                                            if ((equip4 = node2.getTarget()) != null) {
                                                                switch (this.slot) {
                                                                    case 4: {
                                                                        return equip4.getQuality();
                                                                    }
                                                                    case 5: {
                                                                        return equip4.getWeight();
                                                                    }
                                                                    case 6: {
                                                                        return equip4.getPrice();
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        case 9: {
                                                            return node2.getMaxLevel();
                                                        }
                                                        case 7: {
                                                            return node2.getLevel();
                                                        }
                                                        case 8: {
                                                            return node2.getExp();
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 6: {
                        switch (this.kind) {
                            case 0: {
                                NamedTable table;
                                if ((table = GameMain.saveManager.getAnimAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return table.width;
                                                }
                                                case 1: {
                                                    return table.height;
                                                }
                                                case 2: {
                                                    // Slot 2 reports the row array's length, where
                                                    // describe calls rowCount.
                                                    return table.rows.length;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Position pose;
                                            if ((pose = table.getRow(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return pose.getAmount();
                                                    }
                                                    case 2: {
                                                        // Per-mille scaling by width: a price of 75 in a
                                                        // table 120 wide gives 75 * 120 / 1000 = 9.
                                                        return pose.getTarget().getPrice() * table.width / 1000;
                                                    }
                                                    case 3: {
                                                        return pose.getTarget().getPrice() * table.height / 1000;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                Trigger trigger;
                                if ((trigger = GameMain.saveManager.getParticleAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // Particles expose only param here, at slot 0.
                                                    return trigger.param;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 7: {
                        ExtStats extStats = null;
                        switch (this.kind) {
                            case 0: {
                                extStats = GameMain.saveManager.getDialogAt(n);
                                break;
                            }
                            case 1: {
                                extStats = GameMain.saveManager.getMenuAt(n);
                                break;
                            }
                        }
                        if (extStats != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return extStats.kind;
                                        }
                                        default: {
                                            // With 3 values, slots 1 to 3 read values 0 to 2, and
                                            // slot 4 falls through to -1.
                                            int n11 = 1 + extStats.getValueCount();
                                            if (this.slot > 0 && this.slot < n11) {
                                                return extStats.getValue(this.slot - 1);
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    Counter counters;
                                    if ((counters = extStats.inventory.getItem(argOne)) != null) {
                                        switch (this.slot) {
                                            case 1: {
                                                return counters.getAmount();
                                            }
                                            case 2: {
                                                return counters.getCount();
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 8: {
                        switch (this.slot) {
                            case 0: {
                                // Slot 0 returns the map number itself, the same x field describe
                                // uses to look up the map name.
                                return EventData.spriteSet.x;
                            }
                            case 1: {
                                return GameMain.saveManager.getSettings().money;
                            }
                            case 2: {
                                return GameMain.saveManager.getSettings().roundCount;
                            }
                            case 3: {
                                return GameMain.saveManager.sprites.length;
                            }
                            case 4: {
                                return GameMain.saveManager.enemies.length;
                            }
                            case 5: {
                                return GameMain.saveManager.flags.length;
                            }
                            case 6: {
                                return GameMain.saveManager.countEntities();
                            }
                            default: {
                                // Same global numbering as describe, with the table counts read as
                                // array lengths.
                                int n5 = 7 + GameMain.saveManager.tiles.length;
                                if (this.slot >= 7 && this.slot < n5) {
                                    return GameMain.saveManager.getRequirement(this.slot - 7).entries.length;
                                }
                                // The six slots after the requirement sizes have no numeric value
                                // and fall through to -1, matching the empty text describe gives
                                // them.
                                if (this.slot != n5 && this.slot != n5 + 1 && this.slot != n5 + 2 && this.slot != n5 + 3
                                        && this.slot != n5 + 4 && this.slot != n5 + 5) {
                                    if (this.slot == n5 + 6) {
                                        return GameMain.saveManager.getExtraCount();
                                    }
                                    if (this.slot == n5 + 7) {
                                        return GameMain.saveManager.actors.length;
                                    }
                                    if (this.slot == n5 + 8) {
                                        return GameMain.saveManager.spawns.length;
                                    }
                                    if (this.slot == n5 + 9) {
                                        return GameMain.saveManager.paths.length;
                                    }
                                    if (this.slot == n5 + 10) {
                                        return GameMain.saveManager.events.length;
                                    }
                                    if (this.slot == n5 + 11) {
                                        return GameMain.saveManager.triggers.length;
                                    }
                                    if (this.slot == n5 + 12) {
                                        return GameMain.saveManager.links.length;
                                    }
                                    if (this.slot == n5 + 13) {
                                        return GameMain.saveManager.markers.length;
                                    }
                                    if (this.slot == n5 + 14) {
                                        return GameMain.saveManager.texts.length;
                                    }
                                    if (this.slot == n5 + 15) {
                                        return GameMain.saveManager.scenes.length;
                                    }
                                    if (this.slot == n5 + 16) {
                                        return GameMain.saveManager.anims.length;
                                    }
                                    if (this.slot == n5 + 17) {
                                        return GameMain.saveManager.particles.length;
                                    }
                                    if (this.slot == n5 + 18) {
                                        return GameMain.saveManager.dialogs.length;
                                    }
                                    if (this.slot == n5 + 19) {
                                        return GameMain.saveManager.menus.length;
                                    }
                                    if (this.slot == n5 + 20) {
                                        return GameMain.saveManager.getSettings().entries.size();
                                    }
                                    if (this.slot == n5 + 21) {
                                        return MapView.layerSet.entries.size();
                                    }
                                    if (this.slot == n5 + 22) {
                                        return MapView.troop.ids.length;
                                    }
                                    if (this.slot == n5 + 23) {
                                        return FightDataLoader.turn;
                                    }
                                    if (this.slot == n5 + 24) {
                                        Selector highlight = MapView.highlight;
                                        // Encodes the selection as one number. For kinds 0, 1, 2,
                                        // 5 and 6 it is the cursor, moved past the enabled list
                                        // when onEnemies is set: 4 enabled entries and cursor 2
                                        // give 6. Kinds 3, 4 and 7 give the fixed codes -2, -3 and
                                        // -4, and any other kind gives -1.
                                        switch (highlight.selKind) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 5:
                                            case 6: {
                                                if (highlight.onEnemies) {
                                                    return highlight.enabled.length + highlight.cursor;
                                                }
                                                return highlight.cursor;
                                            }
                                            case 3: {
                                                return -2;
                                            }
                                            case 4: {
                                                return -3;
                                            }
                                            case 7: {
                                                return -4;
                                            }
                                            default: {
                                                return -1;
                                            }
                                        }
                                    }
                                    if (this.slot == n5 + 25) {
                                        return MapView.drops.items.size();
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 9: {
                        Catalog catalog;
                        // Group 9 reads the save catalog for record n. Mode 0 gives the date and
                        // time parts separately, without the title or description that only
                        // describe offers.
                        if ((catalog = GameMain.saves.findRecord(n)) != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return catalog.year;
                                        }
                                        case 1: {
                                            return catalog.month;
                                        }
                                        case 2: {
                                            return catalog.day;
                                        }
                                        case 3: {
                                            return catalog.hour;
                                        }
                                        case 4: {
                                            return catalog.minute;
                                        }
                                        case 5: {
                                            return catalog.second;
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    // The history row is bounds-checked against the catalog's
                                    // entries, so an argOne outside the array gives -1.
                                    IntList history = argOne >= 0 && argOne < catalog.entries.length ? catalog.entries[argOne] : null;
                                    if (history != null) {
                                        switch (this.slot) {
                                            case 0: {
                                                return argOne;
                                            }
                                            case 1: {
                                                return history.characterIndex;
                                            }
                                            case 2: {
                                                // Slots 2 to 11 read history positions 0 to 9 in
                                                // order, so slot 5 reads get(3).
                                                return history.get(0);
                                            }
                                            case 3: {
                                                return history.get(1);
                                            }
                                            case 4: {
                                                return history.get(2);
                                            }
                                            case 5: {
                                                return history.get(3);
                                            }
                                            case 6: {
                                                return history.get(4);
                                            }
                                            case 7: {
                                                return history.get(5);
                                            }
                                            case 8: {
                                                return history.get(6);
                                            }
                                            case 9: {
                                                return history.get(7);
                                            }
                                            case 10: {
                                                return history.get(8);
                                            }
                                            case 11: {
                                                return history.get(9);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (this.group) {
                    case 0: {
                        switch (this.kind) {
                            case 0:
                            case 2: {
                                LevelData levelData;
                                if ((levelData = GameMain.saveManager.getSpriteAt(this.translateIndex(n))) != null) {
                                }
                                break;
                            }
                            case 1: {
                                CharacterDef playerDef;
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateCharacter(n))) != null) {
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Category 4 returns ids of list items rather than field values: the grid id
                    // for layouts, getValue for object layer items and cluster entries. Slot 0
                    // echoes argOne when the item exists.
                    case 3: {
                        switch (this.kind) {
                            case 0: {
                                Layout layout;
                                if ((layout = GameMain.saveManager.getLayout(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            Definition grid;
                                            if ((grid = layout.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return grid.getId();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                ObjectLayer entities;
                                if ((entities = GameMain.saveManager.getObjectLayer(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            ObjectItem item;
                                            if ((item = entities.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return item.getValue();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                Cluster cluster;
                                if ((cluster = GameMain.saveManager.getCluster(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            TextEntry entry;
                                            if ((entry = cluster.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return entry.getValue();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 4: {
                                switch (this.mode) {
                                    case 0: {
                                        // Kind 4 resolves the entity first. Slot 0 returns that
                                        // position, and slot 1 reads item argOne from whichever
                                        // table entityTypeAt reports, located by getSlotIndex.
                                        // Type 3, list tables, is not handled here and gives -1.
                                        int resolved = this.translateSlot(n);
                                        switch (this.slot) {
                                            case 0: {
                                                return resolved;
                                            }
                                            case 1: {
                                                switch (GameMain.saveManager.entityTypeAt(resolved)) {
                                                    case 0: {
                                                        Layout layout2;
                                                        Definition grid2;
                                                        if ((layout2 = GameMain.saveManager.getLayout(GameMain.saveManager.getSlotIndex(resolved))) != null && (grid2 = layout2.getItem(argOne)) != null) {
                                                            return grid2.getId();
                                                        }
                                                        break;
                                                    }
                                                    case 1: {
                                                        ObjectLayer entities2;
                                                        ObjectItem item2;
                                                        if ((entities2 = GameMain.saveManager.getObjectLayer(GameMain.saveManager.getSlotIndex(resolved))) != null && (item2 = entities2.getItem(argOne)) != null) {
                                                            return item2.getValue();
                                                        }
                                                        break;
                                                    }
                                                    case 2: {
                                                        Cluster cluster2;
                                                        TextEntry entry2;
                                                        if ((cluster2 = GameMain.saveManager.getCluster(GameMain.saveManager.getSlotIndex(resolved))) != null && (entry2 = cluster2.getItem(argOne)) != null) {
                                                            return entry2.getValue();
                                                        }
                                                        break;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Shared fallback for every unmatched selector or missing record.
        return -1;
    }

    /**
     * Answers category 2 conditions; every unmatched selector or missing record gives false. Only
     * argA is consulted, as n2, and argB plays no part. The conditions cover zone item
     * requirements, skill upgrade and level-lock checks, map and troop status flags, item
     * usability flags, panel fullness, a few global states and whether a save record exists.
     */
    public final boolean isTrue() {
        int n = this.literal ? this.operand : FlagStore.getValue(this.operand);
        int n2 = 0;
        if (this.argA != -1) {
            n2 = FlagStore.getValue(this.argA);
        }
        switch (this.category) {
            case 2: {
                switch (this.group) {
                    case 0: {
                        switch (this.kind) {
                            case 0:
                            case 2: {
                                LevelSlot slot;
                                // Only mode 1 is answered for zones. The zone comes from the
                                // translated position, and the item is chosen by n2.
                                if ((slot = GameMain.saveManager.getSettings().getZone(this.translateIndex(n))) != null) {
                                    switch (this.mode) {
                                        case 1: {
                                            switch (this.slot) {
                                                case 1: {
                                                    Action2 action;
                                                    Object upgradeData;
                                                    // An item whose part 4 is missing fails the check.
                                                    // One whose modifier list is null passes.
                                                    if ((action = slot.getItem(n2)) != null && (upgradeData = action.getPart(4)) != null) {
                                                        // v is the zone's stored totals array, and
                                                        // thresholds are compared against it directly rather
                                                        // than through getTotal.
                                                        int[] v = slot.totals;
                                                        StatModifiers levels = (StatModifiers) upgradeData;
                                                        CellInfo[] slotMods;
                                                        if (levels != null && (slotMods = levels.getModifiers()) != null) {
                                                            // every enabled stat requirement must be met by the current totals
                                                            for (int i = 0; i < slotMods.length; ++i) {
                                                                CellInfo mod = slotMods[i];
                                                                MapData2 rules;
                                                                // Only modifiers flagged subtract whose stat type
                                                                // the header reports as solid are checked; all
                                                                // others are ignored.
                                                                if (mod.subtract && (rules = GameMain.saveManager.header).isSolid(mod.type)) {
                                                                    int threshold;
                                                                    if (mod.percent) {
                                                                        // Percent thresholds are per mille of a base that
                                                                        // TextFormula computes from the current totals and
                                                                        // the block's text. A base of 250 with a value of
                                                                        // 400 gives 250 * 400 / 1000 = 100.
                                                                        int base = TextFormula.format(v, null, rules.getBlock(mod.type).getText());
                                                                        threshold = base * mod.value / 1000;
                                                                    } else {
                                                                        threshold = mod.value;
                                                                    }
                                                                    // The stat must reach the threshold: a total equal
                                                                    // to it passes, while 99 against 100 fails.
                                                                    if (v[mod.type] < threshold) {
                                                                        return false;
                                                                    }
                                                                }
                                                            }
                                                            // Every checked modifier passed, or none applied.
                                                            return true;
                                                        }
                                                        return true;
                                                    }
                                                    return false;
                                                }
                                                // Slot 3 is unconditional once the zone exists, even
                                                // without an item at n2.
                                                case 3: {
                                                    return true;
                                                }
                                                case 4: {
                                                    // Slot 4 hands the decision to the zone for skill
                                                    // n2.
                                                    return slot.canUpgradeSkill(n2);
                                                }
                                                case 2: {
                                                    Action2 action;
                                                    if ((action = slot.getItem(n2)) != null) {
                                                        // Uses layer id 0 of the item: 0 is always allowed,
                                                        // 1 only when Device.isNoLevel() is true, 2 only
                                                        // when it is false, and 3 never. Other ids and
                                                        // missing items give false.
                                                        switch (action.getLayerId(0)) {
                                                            case 0: {
                                                                return true;
                                                            }
                                                            case 1: {
                                                                return Device.isNoLevel();
                                                            }
                                                            case 2: {
                                                                if (Device.isNoLevel()) {
                                                                    return false;
                                                                }
                                                                return true;
                                                            }
                                                            case 3: {
                                                                return false;
                                                            }
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    return false;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 3: {
                                ItemSlot itemSlot;
                                // Map layer entries expose seven state tests on their template at
                                // slots 0 to 6. A missing entry or any other slot gives false.
                                if ((itemSlot = MapView.layerSet.getEntry(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return itemSlot.template.hasTimedEffect();
                                                }
                                                case 1: {
                                                    return itemSlot.template.hasExpiredEffect();
                                                }
                                                case 2: {
                                                    return itemSlot.template.canAct();
                                                }
                                                case 3: {
                                                    return itemSlot.template.isNormal();
                                                }
                                                case 4: {
                                                    return itemSlot.template.isStateThree();
                                                }
                                                case 5: {
                                                    return itemSlot.template.isStateFour();
                                                }
                                                case 6: {
                                                    return itemSlot.template.isStateFive();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 4: {
                                BoardHolder boardHolder;
                                // Troop boards expose the same seven state tests as map entries,
                                // read from the holder's board.
                                if ((boardHolder = TroopManager.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return boardHolder.board.hasTimedEffect();
                                                }
                                                case 1: {
                                                    return boardHolder.board.hasExpiredEffect();
                                                }
                                                case 2: {
                                                    return boardHolder.board.canAct();
                                                }
                                                case 3: {
                                                    return boardHolder.board.isNormal();
                                                }
                                                case 4: {
                                                    return boardHolder.board.isStateThree();
                                                }
                                                case 5: {
                                                    return boardHolder.board.isStateFour();
                                                }
                                                case 6: {
                                                    return boardHolder.board.isStateFive();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (this.kind) {
                            case 0: {
                                // Group 1 kind 0 answers usable at slot 0 and equippable at slot 1
                                // from the flat position's group data.
                                Position position = GameMain.saveManager.getPosition(this.translateElement(n));
                                Equipment2 equipment;
                                if ((equipment = position.getGroupData()) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return equipment.isUsable();
                                                }
                                                case 1: {
                                                    return equipment.isEquippable();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                Equipment2 equip2;
                                // One past the tile tables: the equipment target answers slots 0
                                // and 1. Slots 2 to 6 read the position's layer data, and slot 3
                                // is true whenever that data exists. Without layer data, slots 2
                                // to 6 end up false.
                                if (this.kind == GameMain.saveManager.tiles.length + 1) {
                                    Position posData2 = GameMain.saveManager.getPosition(this.translateElement(n));
                                    if ((equip2 = posData2.getTarget()) != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return equip2.isUsable();
                                                    }
                                                    case 1: {
                                                        return equip2.isEquippable();
                                                    }
                                                    case 2: {
                                                        Requirement req4;
                                                        if ((req4 = posData2.getLayerData()) != null) {
                                                            return req4.isConsumable();
                                                        }
                                                    }
                                                    case 3: {
                                                        Requirement req4;
                                                        if ((req4 = posData2.getLayerData()) != null) {
                                                            return true;
                                                        }
                                                    }
                                                    case 4: {
                                                        Requirement req4;
                                                        if ((req4 = posData2.getLayerData()) != null) {
                                                            return req4.isLimited();
                                                        }
                                                    }
                                                    case 5: {
                                                        Requirement req4;
                                                        if ((req4 = posData2.getLayerData()) != null) {
                                                            return req4.isDroppable();
                                                        }
                                                    }
                                                    case 6: {
                                                        Requirement req4;
                                                        if ((req4 = posData2.getLayerData()) != null) {
                                                            return req4.isStackable();
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else if (this.kind != GameMain.saveManager.tiles.length + 2) {
                                    Requirement req5;
                                    if (this.byId && !this.literal) {
                                        req5 = GameMain.saveManager.getPosition(this.translateElement(n)).getLayerData();
                                    } else {
                                        req5 = GameMain.saveManager.getRequirement(this.kind - 1).get(n);
                                    }
                                    if (req5 != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return req5.isUsable();
                                                    }
                                                    case 1: {
                                                        return req5.isEquippable();
                                                    }
                                                    case 2: {
                                                        return req5.isConsumable();
                                                    }
                                                    // Slot 3 is true for any existing requirement, with
                                                    // no field behind it.
                                                    case 3: {
                                                        return true;
                                                    }
                                                    case 4: {
                                                        return req5.isLimited();
                                                    }
                                                    case 5: {
                                                        return req5.isDroppable();
                                                    }
                                                    case 6: {
                                                        return req5.isStackable();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        switch (this.kind) {
                            case 0: {
                                PieceSet skillPanel;
                                // Mode 0 tests whether the panel matching the text record is full
                                // or empty. The record itself is not needed here, unlike in
                                // describe and resolveValue.
                                if ((skillPanel = GameMain.saveManager.getSettings().getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return skillPanel.isFull();
                                                }
                                                case 1: {
                                                    return skillPanel.isEmpty();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            Position skillNode;
                                            // Mode 1 reads piece n2 of the panel.
                                            if ((skillNode = skillPanel.get(n2)) != null) {
                                                Equipment2 gearData;
                                                // A piece with group data answers slots 1 and 2 from
                                                // it and stops, so the requirement flags below are
                                                // consulted only for pieces without group data.
                                                if ((gearData = skillNode.getGroupData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return gearData.isUsable();
                                                        }
                                                        case 2: {
                                                            return gearData.isEquippable();
                                                        }
                                                    } break;
                                                }
                                                Requirement req6;
                                                // Here the requirement flags start at slot 1, one
                                                // above the group 1 numbering: slot 4 is the
                                                // always-true slot and slot 7 is stackable.
                                                if ((req6 = skillNode.getLayerData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return req6.isUsable();
                                                        }
                                                        case 2: {
                                                            return req6.isEquippable();
                                                        }
                                                        case 3: {
                                                            return req6.isConsumable();
                                                        }
                                                        case 4: {
                                                            return true;
                                                        }
                                                        case 5: {
                                                            return req6.isLimited();
                                                        }
                                                        case 6: {
                                                            return req6.isDroppable();
                                                        }
                                                        case 7: {
                                                            return req6.isStackable();
                                                        }
                                                    }
                                                }
                                            } break;
                                        }
                                    }
                                    break;
                                }
                                // One past the last text record tests all main panels: full only
                                // if every panel is full, empty only if every panel is empty. With
                                // no panels, both are true.
                                if (n == GameMain.saveManager.texts.length) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    BoardState board = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board.slots.length; i++) {
                                                        if (!board.slots[i].isFull()) {
                                                            return false;
                                                        }
                                                    }
                                                    return true;
                                                }
                                                case 1: {
                                                    BoardState board = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board.slots.length; i++) {
                                                        if (!board.slots[i].isEmpty()) {
                                                            return false;
                                                        }
                                                    }
                                                    return true;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Position node;
                                            // Mode 1 over all panels reads piece n2 through slotAt
                                            // and applies the same two-stage check as a single
                                            // panel.
                                            if ((node = GameMain.saveManager.getSettings().slotAt(n2)) != null) {
                                                Equipment2 gearData2;
                                                if ((gearData2 = node.getGroupData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return gearData2.isUsable();
                                                        }
                                                        case 2: {
                                                            return gearData2.isEquippable();
                                                        }
                                                    } break;
                                                }
                                                Requirement req7;
                                                if ((req7 = node.getLayerData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return req7.isUsable();
                                                        }
                                                        case 2: {
                                                            return req7.isEquippable();
                                                        }
                                                        case 3: {
                                                            return req7.isConsumable();
                                                        }
                                                        case 4: {
                                                            return true;
                                                        }
                                                        case 5: {
                                                            return req7.isLimited();
                                                        }
                                                        case 6: {
                                                            return req7.isDroppable();
                                                        }
                                                        case 7: {
                                                            return req7.isStackable();
                                                        }
                                                    }
                                                }
                                            } break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                PieceSet skillPanel2;
                                // Scenes use the extra panels with the same slot numbering and the
                                // same two-stage piece check.
                                if ((skillPanel2 = GameMain.saveManager.getSettings().getExtraSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return skillPanel2.isFull();
                                                }
                                                case 1: {
                                                    return skillPanel2.isEmpty();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            Position skillNode2;
                                            if ((skillNode2 = skillPanel2.get(n2)) != null) {
                                                Equipment2 gearData3;
                                                if ((gearData3 = skillNode2.getGroupData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return gearData3.isUsable();
                                                        }
                                                        case 2: {
                                                            return gearData3.isEquippable();
                                                        }
                                                    } break;
                                                }
                                                Requirement req8;
                                                if ((req8 = skillNode2.getLayerData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return req8.isUsable();
                                                        }
                                                        case 2: {
                                                            return req8.isEquippable();
                                                        }
                                                        case 3: {
                                                            return req8.isConsumable();
                                                        }
                                                        case 4: {
                                                            return true;
                                                        }
                                                        case 5: {
                                                            return req8.isLimited();
                                                        }
                                                        case 6: {
                                                            return req8.isDroppable();
                                                        }
                                                        case 7: {
                                                            return req8.isStackable();
                                                        }
                                                    }
                                                }
                                            } break;
                                        }
                                    }
                                    break;
                                }
                                // One past the last scene record tests every extra panel, with the
                                // same all-full and all-empty rules.
                                if (n == GameMain.saveManager.scenes.length) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    BoardState board2 = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board2.extraSlots.length; i++) {
                                                        if (!board2.extraSlots[i].isFull()) {
                                                            return false;
                                                        }
                                                    }
                                                    return true;
                                                }
                                                case 1: {
                                                    BoardState board2 = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board2.extraSlots.length; i++) {
                                                        if (!board2.extraSlots[i].isEmpty()) {
                                                            return false;
                                                        }
                                                    }
                                                    return true;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Position node2;
                                            if ((node2 = GameMain.saveManager.getSettings().extraSlotAt(n2)) != null) {
                                                Equipment2 gearData4;
                                                if ((gearData4 = node2.getGroupData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return gearData4.isUsable();
                                                        }
                                                        case 2: {
                                                            return gearData4.isEquippable();
                                                        }
                                                    } break;
                                                }
                                                Requirement req9;
                                                if ((req9 = node2.getLayerData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return req9.isUsable();
                                                        }
                                                        case 2: {
                                                            return req9.isEquippable();
                                                        }
                                                        case 3: {
                                                            return req9.isConsumable();
                                                        }
                                                        case 4: {
                                                            return true;
                                                        }
                                                        case 5: {
                                                            return req9.isLimited();
                                                        }
                                                        case 6: {
                                                            return req9.isDroppable();
                                                        }
                                                        case 7: {
                                                            return req9.isStackable();
                                                        }
                                                    }
                                                }
                                            } break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 8: {
                        switch (this.slot) {
                            case 0: {
                                // Slot 0 reports the upgradeSucceeded flag kept on the settings
                                // object.
                                return GameMain.saveManager.getSettings().upgradeSucceeded;
                            }
                            case 1: {
                                ObjectList itemHighlight = MapView.layerSet;
                                // True only when every map layer entry's template is blocked. The
                                // first unblocked one ends the scan with false, and an empty layer
                                // set gives true.
                                for (int i = 0; i < itemHighlight.entries.size(); ++i) {
                                    ItemSlot itemSlot4;
                                    if (!(itemSlot4 = (ItemSlot) itemHighlight.entries.elementAt(i)).template.isBlocked()) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                            case 2: {
                                // Slot 2 asks TroopManager whether all troops are done, and slot 3
                                // reads the same device level flag used by the zone layer check.
                                return TroopManager.allDone();
                            }
                            case 3: {
                                return Device.isNoLevel();
                            }
                        }
                        break;
                    }
                    case 9: {
                        // The save record is looked up before mode is tested. Only mode 0 slot 0
                        // is answered; every other combination gives false.
                        Catalog catalog = GameMain.saves.findRecord(n);
                        switch (this.mode) {
                            case 0: {
                                switch (this.slot) {
                                    case 0: {
                                        if (catalog != null) {
                                            return true;
                                        }
                                        return false;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Returns short-sized identifiers and parameters for category 3 operands, and -1 when nothing
     * matches. It reads the same records as the other accessors but exposes their link fields:
     * slot ids, fixed ids, row counts, list item ids, link pairs, extra values, default indices
     * and particle indices.
     */
    public final short getWord() {
        int n = this.literal ? this.operand : FlagStore.getValue(this.operand);
        int n2 = 0;
        if (this.argA != -1) {
            n2 = FlagStore.getValue(this.argA);
        }
        switch (this.category) {
            case 3: {
                switch (this.group) {
                    case 0: {
                        switch (this.kind) {
                            case 0:
                            case 2: {
                                EntityDef entityDef;
                                if ((entityDef = GameMain.saveManager.getSpriteAt(this.translateIndex(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            // In mode 0 every slot returns something. Slots 0 and
                                            // 1 pick getSlot(0) and getSlot(1), and any other slot
                                            // reads parameter slot - 2, so slot 5 reads parameter
                                            // 3.
                                            switch (this.slot) {
                                                case 0: {
                                                    return entityDef.getSlot(0);
                                                }
                                                case 1: {
                                                    return entityDef.getSlot(1);
                                                }
                                                default: {
                                                    return entityDef.getParam(this.slot - 2);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                EntityDef playerDef;
                                // Characters share the sprite layout: two slot values first, then
                                // parameters from slot 2.
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateCharacter(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return playerDef.getSlot(0);
                                                }
                                                case 1: {
                                                    return playerDef.getSlot(1);
                                                }
                                                default: {
                                                    return playerDef.getParam(this.slot - 2);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (this.kind) {
                            case 0: {
                                Position position = GameMain.saveManager.getPosition(this.translateElement(n));
                                Equipment2 groupData;
                                if ((groupData = position.getGroupData()) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                // Slots 0 and 1 read the first two slot ids and slot
                                                // 2 the fixed id. The equipment target and
                                                // requirement branches below use the same numbering.
                                                case 0: {
                                                    return groupData.getSlotId(0);
                                                }
                                                case 1: {
                                                    return groupData.getSlotId(1);
                                                }
                                                case 2: {
                                                    return groupData.getFixedId();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                Equipment2 equip2;
                                if (this.kind == GameMain.saveManager.tiles.length + 1) {
                                    Position posData2 = GameMain.saveManager.getPosition(this.translateElement(n));
                                    if ((equip2 = posData2.getTarget()) != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return equip2.getSlotId(0);
                                                    }
                                                    case 1: {
                                                        return equip2.getSlotId(1);
                                                    }
                                                    case 2: {
                                                        return equip2.getFixedId();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else if (this.kind != GameMain.saveManager.tiles.length + 2) {
                                    Equipment2 req8;
                                    if (this.byId && !this.literal) {
                                        req8 = GameMain.saveManager.getPosition(this.translateElement(n)).getLayerData();
                                    } else {
                                        req8 = GameMain.saveManager.getRequirement(this.kind - 1).get(n);
                                    }
                                    if (req8 != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return req8.getSlotId(0);
                                                    }
                                                    case 1: {
                                                        return req8.getSlotId(1);
                                                    }
                                                    case 2: {
                                                        return req8.getFixedId();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        switch (this.kind) {
                            case 0: {
                                Upgrade upgrade;
                                if ((upgrade = GameMain.saveManager.getLayout(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // Row counts are narrowed to short, so a count of
                                                    // 40000 would read as -25536.
                                                    return (short) upgrade.getRowCount();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                Upgrade grpUpgrade;
                                if ((grpUpgrade = GameMain.saveManager.getObjectLayer(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return (short) grpUpgrade.getRowCount();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                Upgrade trgUpgrade;
                                if ((trgUpgrade = GameMain.saveManager.getCluster(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return (short) trgUpgrade.getRowCount();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 3: {
                                ListTable listTable;
                                if ((listTable = GameMain.saveManager.getListTable(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return (short) listTable.getRowCount();
                                                }
                                                // Slot 2 is the id of list item n2. Slot 1 has no
                                                // case.
                                                case 2: {
                                                    ItemData itemData;
                                                    if ((itemData = listTable.getItem(n2)) != null) {
                                                        return itemData.getId();
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 4: {
                                Upgrade npcUpgrade;
                                if ((npcUpgrade = GameMain.saveManager.getEntityAt(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return (short) npcUpgrade.getRowCount();
                                                }
                                                case 2: {
                                                    ListTable listTable2;
                                                    ItemData itemData2;
                                                    // Only entities whose type is 3, the type describe
                                                    // reads through getListTable, have item ids here.
                                                    // The resolved operand goes to entityTypeAt and
                                                    // getSlotIndex as given.
                                                    if (GameMain.saveManager.entityTypeAt(n) == 3 && (listTable2 = GameMain.saveManager.getListTable(GameMain.saveManager.getSlotIndex(n))) != null && (itemData2 = listTable2.getItem(n2)) != null) {
                                                        return itemData2.getId();
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        switch (this.kind) {
                            case 0: {
                                EntityDef2 linkData;
                                if ((linkData = GameMain.saveManager.getTriggerAt(this.translateTrigger(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // Triggers and links expose their two link fields at
                                                    // slots 0 and 1, after translateTrigger.
                                                    return linkData.linkA;
                                                }
                                                case 1: {
                                                    return linkData.linkB;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                EntityDef2 switchLink;
                                if ((switchLink = GameMain.saveManager.getLinkAt(this.translateTrigger(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return switchLink.linkA;
                                                }
                                                case 1: {
                                                    return switchLink.linkB;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2: {
                                SpriteLink spriteLink;
                                if ((spriteLink = GameMain.saveManager.getMarkerAt(this.translateTable(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // Markers expose altIndex and subIndex at slots 0
                                                    // and 1, after translateTable.
                                                    return spriteLink.altIndex;
                                                }
                                                case 1: {
                                                    return spriteLink.subIndex;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        switch (this.kind) {
                            case 0: {
                                Extended extraEntity;
                                if ((extraEntity = GameMain.saveManager.getTextAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // Text and scene records expose their extra value at
                                                    // slot 0, fetched without translation.
                                                    return extraEntity.extra;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                Extended extraEntity2;
                                if ((extraEntity2 = GameMain.saveManager.getSceneAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity2.extra;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 6: {
                        switch (this.kind) {
                            case 0: {
                                NamedTable table;
                                if ((table = GameMain.saveManager.getAnimAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    // Animation tables expose their default index, and
                                                    // particles their index, each at slot 0.
                                                    return table.defaultIndex;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1: {
                                Trigger trigger;
                                if ((trigger = GameMain.saveManager.getParticleAt(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return trigger.index;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Fallback shared with every unmatched selector; a stored word of -1 looks the same.
        return -1;
    }

    /**
     * Widens the signed selector byte to int, so a stream byte of 255 reads as -1.
     */
    public final int getGroup() {
        return this.group;
    }

    /**
     * Widened from the signed byte in the same way as getGroup.
     */
    public final int getKind() {
        return this.kind;
    }

    /**
     * Returns the flag alone. isPreset adds the requirement that literal is false, which is the
     * condition the translators test.
     */
    public final boolean isById() {
        return this.byId;
    }

    // An item named by a flat index over all tables rather than by table and entry
    public final boolean isPreset() {
        // Every translate helper tests exactly this condition before searching.
        return this.byId && !this.literal;
    }

    /**
     * Widened from the signed mode byte, so values read as 128 to 255 come back negative.
     */
    public final int getMode() {
        return this.mode;
    }
}
