/*
 * Decodes and runs script commands identified by integer opcodes. readOperands first allocates a
 * per-opcode operand object, then fills it from a DataInputStream in the exact byte order that
 * opcode defines; opcodes with no operands yield null. executeOpcode later casts that object back
 * and applies it to game, sound, display, flag-store and save-board state. needsWait tells whether
 * an opcode must be polled, and shouldContinue is the poll that reports when a waiting command has
 * finished. The static pendingFlag ties these together: executeOpcode runs a waiting command's
 * start-up step only while the flag is set and then clears it, and shouldContinue sets it again
 * whenever it reports completion.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * All members are static, so pendingFlag is one value for the whole process rather than per script
 * or per command.
 */
public final class ScriptOpcodes {

    // True until a waiting command has run its start-up step; set again once the wait is over.
    private static boolean pendingFlag = true;

    /**
     * Reports membership in a fixed set of four opcodes: -6, 1, 2 and 127; every other value gives
     * false, including opcodes that readOperands parses, such as 5.
     */
    public static boolean isSpecialOpcode(int opcode) {
        switch (opcode) {
            case -6:
            case 1:
            case 2:
            case 127:
                return true;
            default:
                return false;
        }
    }

    /**
     * Works in two passes over the opcode: the first switch picks the operand class and the second
     * casts it back and reads its fields, so an opcode must appear in both with matching types or
     * a ClassCastException follows. Opcodes absent from both, such as 14, 20, 31 or 41, read
     * nothing and return null; executeOpcode accepts that because those cases never touch data.
     * Any IOException, including EOFException at the end of the stream, propagates to the caller
     * with the stream left part-way through the record.
     */
    public static Object readOperands(DataInputStream in, int opcode) throws IOException {
        // Stays null for any opcode the first switch does not list.
        Object data = null;

        switch (opcode) {
            // Some opcodes share an operand class: 6 and 22 both use Label2, and 23 and 95 both
            // use ShortField.
            case 0:    data = new NullSink();        break;
            case 1:    data = new ActorRecord();     break;
            case 5:    data = new Link();            break;
            case 6:    data = new Label2();          break;
            case 7:    data = new TextHolder();      break;
            case 8:    data = new AnimationState();  break;
            case 9:    data = new SpriteFrame();     break;
            case 10:   data = new Slot3();           break;
            case 11:   data = new Sprite();          break;
            case 13:   data = new BoolValueOp();     break;
            case 15:   data = new Point();           break;
            case 16:   data = new ByteShortRecord(); break;
            case 17:   data = new Flags2();          break;
            case 18:   data = new Tag();             break;
            case 19:   data = new Id();              break;
            case 22:   data = new Label2();          break;
            case 23:   data = new ShortField();      break;
            case 28:   data = new ItemSlot2();       break;
            case 29:   data = new AttackInfo();      break;
            case 30:   data = new Record2();         break;
            case 33:   data = new Link3();           break;
            case 34:   data = new ByteValue();       break;
            case 35:   data = new Placement2();      break;
            case 36:   data = new MultiShortOp();    break;
            case 37:   data = new Flag5();           break;
            case 38:   data = new DataBlock();       break;
            case 39:   data = new Stats2();          break;
            case 40:   data = new ItemSlot3();       break;
            case 42:   data = new BoolIndexOp();     break;
            case 56:   data = new Ref();             break;
            case 57:   data = new ShortHolder();     break;
            case 58:   data = new UnitStats();       break;
            case 59:   data = new Settings2();       break;
            case 60:   data = new Slots();           break;
            case 63:   data = new Setting();         break;
            case 64:   data = new Flag3();           break;
            case 65:   data = new Flags();           break;
            case 66:   data = new Cooldown();        break;
            case 67:   data = new SizeShort();       break;
            case 68:   data = new Toggle3();         break;
            case 84:   data = new Action3();         break;
            case 85:   data = new Dual();            break;
            case 86:   data = new PlayerState();     break;
            case 87:   data = new Spawn();           break;
            case 88:   data = new RecordSlot();      break;
            case 89:   data = new JxPair();          break;
            case 90:   data = new SingleOp();        break;
            case 91:   data = new Box2();            break;
            case 92:   data = new VectorHolder();    break;
            case 93:   data = new StoreHolder();     break;
            case 94:   data = new CellRef();         break;
            case 95:   data = new ShortField();      break;
            case 96:   data = new Option();          break;
            case 97:   data = new DualBuffer();      break;
            case 98:   data = new Holder();          break;
            case 99:   data = new Toggle();          break;
            case 112:  data = new IndexRef();        break;
            case 113:  data = new Flag();            break;
            case 115:  data = new Code();            break;
            case 116:  data = new Trigger3();        break;
            case 117:  data = new Bonus();           break;
            case 118:  data = new Rule2();           break;
            case 120:  data = new Flag4();           break;
            case 121:  data = new Toggle4();         break;
            case 123:  data = new Flag2();           break;
            case 124:  data = new PairList();        break;
            case 125:  data = new ByteBox();         break;
            case 126:  data = new Holder2();         break;
            case 127:  data = new Slot2();           break;
        }

        // Each case must consume exactly the bytes its opcode was written with, in the same order
        // and widths; reading one field too many or too few shifts every later record in the
        // stream.
        switch (opcode) {
            case 0:
                // The string is read only to advance the stream and is then dropped, so opcode 0
                // returns an empty NullSink.
                in.readUTF();
                break;

            case 1: {
                ActorRecord d = (ActorRecord) data;
                // kind selects which single sub-record follows, and visible is always read before
                // it, so a kind with no case here, such as 3, consumes just these two bytes.
                d.kind = in.readByte();
                d.visible = in.readBoolean();
                switch (d.kind) {
                    case 0:
                        d.bodyData = new ToggleCondition();
                        d.bodyData.readFrom(in);
                        break;
                    case 1:
                        d.skinData = new Condition();
                        d.skinData.read(in);
                        break;
                    case 2:
                        d.headData = new ToggleCondition();
                        d.headData.readFrom(in);
                        break;
                    case 4:
                        d.weaponData = new StatPair();
                        // Kind 4 stores its numbers inline rather than through a sub-reader: two
                        // shorts and then one byte, five bytes in all.
                        d.weaponData.current = in.readShort();
                        d.weaponData.maximum = in.readShort();
                        d.weaponData.level = in.readByte();
                        break;
                    case 5:
                        d.effectData = new Condition2();
                        d.effectData.load(in);
                        break;
                    case 6:
                        d.animation = new ActionSlot();
                        // The sub-record is framed by two nested reads with a kind byte between
                        // them; only the ActionSlot is created here, so its first and second parts
                        // must already exist when it is constructed.
                        d.animation.first.read(in);
                        d.animation.kind = in.readByte();
                        d.animation.second.read(in);
                        break;
                    case 7:
                        d.physics = new Toggle2();
                        d.physics.value.read(in);
                        d.physics.enabled = in.readBoolean();
                        break;
                }
                break;
            }

            case 5: {
                Link d = (Link) data;
                d.index = in.readShort();
                break;
            }

            case 6: {
                Label2 d = (Label2) data;
                d.text = in.readUTF();
                break;
            }

            case 7: {
                TextHolder d = (TextHolder) data;
                d.text = in.readUTF();
                break;
            }

            case 8: {
                AnimationState d = (AnimationState) data;
                // The two shorts form an inclusive index range that executeOpcode walks, followed
                // by the boolean it stores at each index.
                d.frames[0] = in.readShort();
                d.frames[1] = in.readShort();
                d.looping = in.readBoolean();
                break;
            }

            case 9: {
                SpriteFrame d = (SpriteFrame) data;
                // The two shorts are the inclusive first and last flag indices to update; kind is
                // later passed to Definition.calculate as the operation, and mode chooses where
                // the operand comes from.
                d.offsets[0] = in.readShort();
                d.offsets[1] = in.readShort();
                d.kind = in.readByte();
                d.mode = in.readByte();
                // Only modes 0 to 3 carry extra bytes; modes 4, 5 and 6, which executeOpcode also
                // handles, take their operand from game state at run time, so nothing more is read
                // for them.
                switch (d.mode) {
                    case 0:
                        d.duration = in.readInt();
                        break;
                    case 1:
                        d.index = in.readShort();
                        break;
                    case 2:
                        // Mode 2 stores the lower and upper bounds of a random operand; only the
                        // elements are assigned here, so values must already be a two-element
                        // array.
                        d.values[0] = in.readInt();
                        d.values[1] = in.readInt();
                        break;
                    case 3:
                        d.data = new Instruction();
                        d.data.read(in);
                        break;
                }
                break;
            }

            case 10: {
                Slot3 d = (Slot3) data;
                d.kind = in.readByte();
                d.enabled = in.readBoolean();
                break;
            }

            case 11: {
                Sprite d = (Sprite) data;
                // Same layout as opcode 9 but over string-table entries: an inclusive index range,
                // a text operation kind and a source selector.
                d.velocity[0] = in.readShort();
                d.velocity[1] = in.readShort();
                d.kind = in.readByte();
                d.state = in.readByte();
                // State 0 carries literal text, 1 a string-table index in width, 2 a flag index in
                // height and 3 a nested instruction; state 4 reads nothing here and uses key-input
                // text when the command runs.
                switch (d.state) {
                    case 0:
                        d.label = in.readUTF();
                        break;
                    case 1:
                        d.width = in.readShort();
                        break;
                    case 2:
                        d.height = in.readShort();
                        break;
                    case 3:
                        d.owner = new Instruction();
                        d.owner.read(in);
                        break;
                }
                break;
            }

            case 13: {
                BoolValueOp d = (BoolValueOp) data;
                d.value = in.readBoolean();
                break;
            }

            case 15: {
                Point d = (Point) data;
                // Only x, the length of the wait, comes from the stream; y is the running counter
                // that shouldContinue advances.
                d.x = in.readShort();
                break;
            }

            case 16: {
                ByteShortRecord d = (ByteShortRecord) data;
                // The read order is level, count, value, but GameCanvas.playSound receives them as
                // level, value, count.
                d.level = in.readByte();
                d.count = in.readByte();
                d.value = in.readShort();
                break;
            }

            case 17: {
                Flags2 d = (Flags2) data;
                d.value = in.readByte();
                break;
            }

            case 18: {
                Tag d = (Tag) data;
                d.value = in.readByte();
                break;
            }

            case 19: {
                Id d = (Id) data;
                d.value = in.readShort();
                break;
            }

            case 22: {
                Label2 d = (Label2) data;
                d.text = in.readUTF();
                break;
            }

            case 23: {
                ShortField d = (ShortField) data;
                d.value = in.readShort();
                break;
            }

            case 28: {
                ItemSlot2 d = (ItemSlot2) data;
                // used decides whether count, max and cost are literal values or flag-store
                // indices looked up at run time; the kind byte sits between used and the three
                // shorts.
                d.used = in.readBoolean();
                d.kind = in.readByte();
                d.count = in.readShort();
                d.max = in.readShort();
                d.cost = in.readShort();
                break;
            }

            case 29: {
                AttackInfo d = (AttackInfo) data;
                // alive selects the run-time branch: false centers the view on an event found by
                // damage and target, true highlights the cell at cooldown, range with a step
                // chosen by level.
                d.alive = in.readBoolean();
                d.damage = in.readShort();
                d.target = in.readShort();
                d.cooldown = in.readShort();
                d.range = in.readShort();
                d.level = in.readByte();
                break;
            }

            case 30: {
                Record2 d = (Record2) data;
                d.id = in.readShort();
                d.parent = in.readShort();
                // children is read through its own reader, so it must already exist when Record2
                // is constructed.
                d.children.read(in);
                break;
            }

            case 33: {
                Link3 d = (Link3) data;
                // The first short is read and discarded to keep the stream aligned; only the next
                // three shorts are kept.
                in.readShort();
                d.target = in.readShort();
                d.origin = in.readShort();
                d.weight = in.readShort();
                break;
            }

            case 34: {
                ByteValue d = (ByteValue) data;
                d.value = in.readByte();
                break;
            }

            case 35: {
                Placement2 d = (Placement2) data;
                // Leading short skipped, as in opcode 33, before the row, column and one-byte
                // layer.
                in.readShort();
                d.row = in.readShort();
                d.col = in.readShort();
                d.layer = in.readByte();
                break;
            }

            case 36: {
                MultiShortOp d = (MultiShortOp) data;
                d.index = in.readShort();
                d.mode = in.readByte();
                // A short between mode and x is skipped; x and y hold either literal offsets or
                // flag indices, depending on mode.
                in.readShort();
                d.x = in.readShort();
                d.y = in.readShort();
                d.target = in.readShort();
                break;
            }

            case 37: {
                Flag5 d = (Flag5) data;
                d.enabled = in.readBoolean();
                break;
            }

            case 38: {
                DataBlock d = (DataBlock) data;
                // The entry count is a signed short: zero gives an empty array and a negative
                // value makes the allocation throw NegativeArraySizeException. Each entry then
                // takes five bytes, a boolean followed by two shorts.
                int count = in.readShort();
                d.items = new RangeEntryOp[count];
                for (int i = 0; i < count; i++) {
                    d.items[i] = new RangeEntryOp();
                    d.items[i].flag = in.readBoolean();
                    d.items[i].dx = in.readShort();
                    d.items[i].dy = in.readShort();
                }
                break;
            }

            case 39: {
                Stats2 d = (Stats2) data;
                // kind is the number of extra polls before shouldContinue clears the overlay, and
                // amount is passed to the overlay when executeOpcode shows it.
                d.kind = in.readShort();
                d.amount = in.readInt();
                break;
            }

            case 40: {
                ItemSlot3 d = (ItemSlot3) data;
                d.readFromStream(in);
                break;
            }

            case 42: {
                BoolIndexOp d = (BoolIndexOp) data;
                d.paused = in.readBoolean();
                break;
            }

            case 56: {
                Ref d = (Ref) data;
                d.index = in.readShort();
                break;
            }

            case 57: {
                ShortHolder d = (ShortHolder) data;
                d.value = in.readShort();
                break;
            }

            case 58: {
                UnitStats d = (UnitStats) data;
                d.posX = in.readShort();
                d.posY = in.readShort();
                d.type = in.readByte();
                // Type 3 carries no operand; type 4 reads a state byte, and only state 1 is
                // followed by the four-byte value that executeOpcode turns into a Color.
                switch (d.type) {
                    case 0:
                        d.targetIndex = in.readShort();
                        break;
                    case 1:
                        d.active = in.readBoolean();
                        break;
                    case 2:
                        d.nextIndex = in.readShort();
                        break;
                    case 4:
                        d.state = in.readByte();
                        switch (d.state) {
                            case 1:
                                d.value = in.readInt();
                                break;
                        }
                        break;
                }
                break;
            }

            case 59: {
                Settings2 d = (Settings2) data;
                d.load(in);
                break;
            }

            case 60: {
                Slots d = (Slots) data;
                // The count is one signed byte, so a stored byte above 127 reads as negative and
                // the allocation throws. Each cell is read as x, direction, y in that order, five
                // bytes per cell.
                int count = in.readByte();
                d.entries = new Cell[count];
                for (int i = 0; i < count; i++) {
                    d.entries[i] = new Cell();
                    d.entries[i].x = in.readShort();
                    d.entries[i].direction = in.readByte();
                    d.entries[i].y = in.readShort();
                }
                break;
            }

            case 63: {
                Setting d = (Setting) data;
                d.value = in.readShort();
                d.enabled = in.readBoolean();
                break;
            }

            case 64: {
                Flag3 d = (Flag3) data;
                d.set = in.readBoolean();
                break;
            }

            case 65: {
                Flags d = (Flags) data;
                d.enabled = in.readBoolean();
                break;
            }

            case 66: {
                Cooldown d = (Cooldown) data;
                d.count = in.readShort();
                d.ready = in.readBoolean();
                break;
            }

            case 67: {
                SizeShort d = (SizeShort) data;
                d.sizeX = in.readShort();
                d.sizeY = in.readShort();
                break;
            }

            case 68: {
                Toggle3 d = (Toggle3) data;
                d.on = in.readBoolean();
                d.mode = in.readByte();
                break;
            }

            case 84: {
                Action3 d = (Action3) data;
                // target is both where the input value is read and where executeOpcode writes the
                // result, so it is decoded first; it must already exist when Action3 is
                // constructed.
                d.target.read(in);
                d.kind = in.readByte();
                d.state = in.readByte();
                // The state layout mirrors opcode 9: 0 a literal int, 1 a flag index, 2 a random
                // range, 3 a nested instruction; any other state reads nothing more.
                switch (d.state) {
                    case 0:
                        d.duration = in.readInt();
                        break;
                    case 1:
                        d.flags = in.readShort();
                        break;
                    case 2:
                        d.params = new int[2];
                        d.params[0] = in.readInt();
                        d.params[1] = in.readInt();
                        break;
                    case 3:
                        d.next = new Instruction();
                        d.next.read(in);
                        break;
                }
                break;
            }

            case 85: {
                Dual d = (Dual) data;
                d.first.read(in);
                d.second.read(in);
                break;
            }

            case 86: {
                PlayerState d = (PlayerState) data;
                d.stats.read(in);
                d.visible = in.readBoolean();
                break;
            }

            case 87: {
                Spawn d = (Spawn) data;
                // The instruction target is present only when active is false, which matches
                // executeOpcode passing it to addItemsAt only on that branch.
                d.active = in.readBoolean();
                if (!d.active) {
                    d.target = new Instruction();
                    d.target.read(in);
                }
                d.source.read(in);
                d.priority = in.readByte();
                // Priority 1 reads a literal quantity and 2 a flag index; other priorities read
                // nothing, and executeOpcode then uses a quantity of 1.
                switch (d.priority) {
                    case 1:
                        d.timeout = in.readInt();
                        break;
                    case 2:
                        d.hits = in.readShort();
                        break;
                }
                break;
            }

            case 88: {
                RecordSlot d = (RecordSlot) data;
                d.detail.read(in);
                d.kind = in.readByte();
                // Kind 0 reads nothing further, and executeOpcode treats it as the consume-by-slot
                // case when a slot is found.
                switch (d.kind) {
                    case 1:
                        d.amount = in.readInt();
                        break;
                    case 2:
                        d.slot = in.readShort();
                        break;
                }
                break;
            }

            case 89: {
                JxPair d = (JxPair) data;
                d.left.read(in);
                d.right.read(in);
                break;
            }

            case 90: {
                SingleOp d = (SingleOp) data;
                d.entry.read(in);
                break;
            }

            case 91: {
                Box2 d = (Box2) data;
                d.content.read(in);
                break;
            }

            case 92: {
                VectorHolder d = (VectorHolder) data;
                d.position.read(in);
                break;
            }

            case 93: {
                StoreHolder d = (StoreHolder) data;
                d.store.read(in);
                break;
            }

            case 94: {
                CellRef d = (CellRef) data;
                d.cellIndex = in.readShort();
                break;
            }

            case 95: {
                ShortField d = (ShortField) data;
                d.value = in.readShort();
                break;
            }

            case 96: {
                Option d = (Option) data;
                d.enabled = in.readBoolean();
                break;
            }

            case 97: {
                DualBuffer d = (DualBuffer) data;
                d.first.read(in);
                d.count = in.readShort();
                d.second.read(in);
                break;
            }

            case 98: {
                Holder d = (Holder) data;
                d.data.read(in);
                d.id = in.readShort();
                break;
            }

            case 99: {
                Toggle d = (Toggle) data;
                d.minBounds.read(in);
                d.maxBounds.read(in);
                d.mode = in.readByte();
                // Mode 0 reads enabled and, only when it is false, a flag index in priority; mode
                // 2 reads only visible; other modes read nothing more and leave these fields as
                // Toggle initialised them.
                if (d.mode == 0) {
                    d.enabled = in.readBoolean();
                    if (!d.enabled) d.priority = in.readShort();
                } else if (d.mode == 2) {
                    d.visible = in.readBoolean();
                }
                break;
            }

            case 112: {
                IndexRef d = (IndexRef) data;
                d.index = in.readShort();
                break;
            }

            case 113: {
                Flag d = (Flag) data;
                d.enabled = in.readBoolean();
                // value is present only when enabled is false, and executeOpcode uses it only in
                // that case.
                if (!d.enabled) d.value = in.readShort();
                break;
            }

            case 115: {
                Code d = (Code) data;
                d.value = in.readByte();
                break;
            }

            case 116: {
                Trigger3 d = (Trigger3) data;
                d.condition.read(in);
                d.done = in.readBoolean();
                d.repeat = in.readBoolean();
                // repeat picks between a flag-store index in delay and a literal kind byte;
                // exactly one of the two is read.
                if (d.repeat) {
                    d.delay = in.readShort();
                } else {
                    d.kind = in.readByte();
                }
                break;
            }

            case 117: {
                Bonus d = (Bonus) data;
                d.amount = in.readShort();
                break;
            }

            case 118: {
                Rule2 d = (Rule2) data;
                d.flagA = in.readBoolean();
                d.valueA = in.readShort();
                d.byteA = in.readByte();
                // Cases 0 to 3 share a prefix of flagB, flagC and a short present only when flagC
                // is false; then 1 adds a short, while 2 and 3 add an instruction in refA or refB.
                // Case 4 reads just one byte. For example, case 1 with flagC true reads boolean,
                // boolean and one short, four bytes.
                switch (d.byteA) {
                    case 0:
                        d.flagB = in.readBoolean();
                        d.flagC = in.readBoolean();
                        if (!d.flagC) d.valueB = in.readShort();
                        break;
                    case 1:
                        d.flagB = in.readBoolean();
                        d.flagC = in.readBoolean();
                        if (!d.flagC) d.valueB = in.readShort();
                        d.valueC = in.readShort();
                        break;
                    case 2:
                        d.flagB = in.readBoolean();
                        d.flagC = in.readBoolean();
                        if (!d.flagC) d.valueB = in.readShort();
                        d.refA = new Instruction();
                        d.refA.read(in);
                        break;
                    case 3:
                        d.flagB = in.readBoolean();
                        d.flagC = in.readBoolean();
                        if (!d.flagC) d.valueB = in.readShort();
                        d.refB = new Instruction();
                        d.refB.read(in);
                        break;
                    case 4:
                        d.byteB = in.readByte();
                        break;
                }
                break;
            }

            case 120: {
                Flag4 d = (Flag4) data;
                d.enabled = in.readBoolean();
                break;
            }

            case 121: {
                Toggle4 d = (Toggle4) data;
                d.enabled = in.readBoolean();
                break;
            }

            case 123: {
                Flag2 d = (Flag2) data;
                d.enabled = in.readBoolean();
                break;
            }

            case 124: {
                PairList d = (PairList) data;
                d.load(in);
                break;
            }

            case 125: {
                ByteBox d = (ByteBox) data;
                d.value = in.readByte();
                break;
            }

            case 126: {
                Holder2 d = (Holder2) data;
                d.content.read(in);
                break;
            }

            case 127: {
                Slot2 d = (Slot2) data;
                d.active = in.readBoolean();
                // active chooses between an inline instruction and a short index; then a
                // signed-byte count of min and max short pairs follows, four bytes per range.
                if (d.active) {
                    d.action = new Instruction();
                    d.action.read(in);
                } else {
                    d.index = in.readShort();
                }
                int count = in.readByte();
                d.conditions = new Range[count];
                for (int i = 0; i < count; i++) {
                    d.conditions[i] = new Range();
                    d.conditions[i].min = in.readShort();
                    d.conditions[i].max = in.readShort();
                }
                break;
            }
        }

        // Null for any opcode missing from the first switch; otherwise the object is filled as far
        // as its layout goes.
        return data;
    }

    /**
     * Polled while a waiting opcode is in progress: false keeps waiting and true means it is done.
     * Opcodes with no case below return true at once. On completion several cases release
     * KeyState.suspended, undoing the suspension that executeOpcode set in the start-up step.
     */
    public static boolean shouldContinue(int opcode, Object data) {
        boolean result = true;

        switch (opcode) {
            case 15: {
                Point d = (Point) data;
                // Counts polls: with y at 0 and x = 3, polls raise y to 1, 2 and 3 and return
                // false, and the fourth raises it to 4 and returns true, so a wait of x lasts x +
                // 1 polls. Resetting y to 0 lets the same operand object run again.
                d.y++;
                if (d.y > d.x) {
                    d.y = 0;
                    KeyState.suspended = false;
                } else {
                    result = false;
                }
                break;
            }
            case 16:
                // Completes only after executeOpcode has started the sound and cleared
                // pendingFlag; a poll before that returns false.
                result = !pendingFlag;
                break;
            case 29: {
                AttackInfo d = (AttackInfo) data;
                // A command that centers on an actor finishes on its first poll; a cell highlight
                // waits until GameState reports the cell at cooldown, range as visible.
                if (!d.alive) {
                    result = true;
                } else {
                    result = GameState.isCellVisible(d.cooldown, d.range);
                }
                if (result) {
                    KeyState.suspended = false;
                }
                break;
            }
            case 31:
                // Opcodes 31 and 32 have no operand object; both wait on global state only.
                if (EventData.isIdle()) {
                    KeyState.suspended = false;
                } else {
                    result = false;
                }
                break;
            case 32:
                if (GameState.isStationary()) {
                    // Direction is normalized once movement has stopped, before input is released.
                    GameState.normalizeDirection();
                    KeyState.suspended = false;
                } else {
                    result = false;
                }
                break;
            case 38: {
                DataBlock d = (DataBlock) data;
                // Advances to the next entry: with three entries count becomes 1 and 2 (return
                // false) and then 3, which resets it to 0 and finishes. executeOpcode reads
                // items[count], so a call between polls applies the entry at the current position.
                d.count++;
                if (d.count >= d.items.length) {
                    d.count = 0;
                } else {
                    result = false;
                }
                break;
            }
            case 39: {
                Stats2 d = (Stats2) data;
                // level counts polls against kind, as opcode 15 does with y and x: kind = 2 gives
                // false at levels 1 and 2 and finishes at 3, then hides the overlay that
                // executeOpcode showed.
                d.level++;
                if (d.level > d.kind) {
                    d.level = 0;
                    GameState.setOverlay(false, 0);
                } else {
                    result = false;
                }
                break;
            }
            case 41:
                // Needs both that the start-up step has run, which cleared pendingFlag, and that
                // GameState no longer reports a map change.
                result = !pendingFlag && !GameState.changingMap; // the map change is done
                if (result) {
                    KeyState.suspended = false;
                }
                break;
            case 68:
                // Waits for the transition that executeOpcode started through setupTransition.
                if (GameCanvas.isTransitionDone()) {
                    KeyState.suspended = false;
                } else {
                    result = false;
                }
                break;
        }

        // Re-arms the start-up step for the next waiting command; this also runs for opcodes with
        // no case above, since result starts as true.
        if (result) pendingFlag = true;
        return result;
    }

    /**
     * Classifies opcodes into three groups: those polled through shouldContinue wait only when the
     * caller's flag is false, a second fixed group always waits, and all others never wait.
     */
    public static boolean needsWait(int opcode, boolean flag) {
        switch (opcode) {
            case 15:
            case 16:
            case 29:
            case 31:
            case 32:
            case 38:
            case 39:
            case 41:
            case 68:
                // Returns the negation of the caller's flag, so passing true lets these opcodes
                // run without a wait.
                return !flag;
            case 21:
            case 56:
            case 60:
            case 63:
            case 64:
            case 65:
            case 66:
            case 113:
            case 114:
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies one decoded command. data must be the object that readOperands returned for the same
     * opcode, or null for opcodes without operands. mapIndex, eventIndex and target are used only
     * by opcode 10, with target as the actor whose side flags change. Opcodes with no case do
     * nothing.
     */
    public static void executeOpcode(int opcode, Object data, int mapIndex, int eventIndex, Actor2 target) {
        switch (opcode) {
            case 8: {
                AnimationState d = (AnimationState) data;
                // The range is inclusive: frames 3 to 5 sets three entries, and if the first
                // exceeds the second nothing is set.
                for (int i = d.frames[0]; i <= d.frames[1]; i++) {
                    IterHelper.setLevelValue(i, d.looping);
                }
                break;
            }
            case 9: {
                SpriteFrame d = (SpriteFrame) data;
                // Each flag in the inclusive range is read, combined with an operand by the
                // operation in kind, and written back. In mode 2 a new random operand is drawn for
                // each flag, so flags in one range can get different values.
                for (int i = d.offsets[0]; i <= d.offsets[1]; i++) {
                    int current = FlagStore.getValue(i);
                    int result;
                    switch (d.mode) {
                        case 0:
                            result = Definition.calculate(d.kind, current, d.duration);
                            break;
                        case 1:
                            int refValue = FlagStore.getValue(d.index);
                            result = Definition.calculate(d.kind, current, refValue);
                            break;
                        case 2: {
                            int val;
                            // When the lower bound is not below the upper, the lower bound is used
                            // as is, which also keeps the modulus below from being zero.
                            if (d.values[0] >= d.values[1]) {
                                val = d.values[0];
                            } else {
                                // Yields a value from the lower bound up to the upper minus one:
                                // with bounds 5 and 10 the remainder lies in -4..4, its absolute
                                // value in 0..4, giving 5 to 9.
                                int diff = Math.abs(GameUtil.nextRandom() % (d.values[1] - d.values[0]));
                                val = d.values[0] + diff;
                            }
                            result = Definition.calculate(d.kind, current, val);
                            break;
                        }
                        case 3: {
                            result = Definition.calculate(d.kind, current, d.data.resolveValue(false));
                            break;
                        }
                        case 4:
                            result = Definition.calculate(d.kind, current, GameCanvas.getVolume());
                            break;
                        case 5: {
                            // Modes 5 and 6 replace the flag outright with key-input state;
                            // current is ignored.
                            result = GameMain.gameCanvasKeys.getValue();
                            break;
                        }
                        case 6: {
                            result = GameMain.gameCanvasKeys.getStatus();
                            break;
                        }
                        default:
                            // Unknown modes write the unchanged value back.
                            result = current;
                            break;
                    }
                    FlagStore.setValue(i, result);
                }
                break;
            }
            case 10: {
                Slot3 d = (Slot3) data;
                // Skips a missing actor or an out-of-range kind before indexing; the actor's own
                // array and Display both receive the same value.
                if (target == null || d.kind < 0 || d.kind >= target.getSideFlags().length) break;
                target.getSideFlags()[d.kind] = d.enabled;
                Display.setLevelValue(mapIndex, eventIndex, d.kind, d.enabled);
                break;
            }
            case 11: {
                Sprite d = (Sprite) data;
                for (int i = d.velocity[0]; i <= d.velocity[1]; i++) {
                    String current = StringTable.getString(i);
                    String result;
                    switch (d.state) {
                        case 0:
                            result = Definition.calculateText(d.kind, current, d.label);
                            break;
                        case 1:
                            result = Definition.calculateText(d.kind, current, StringTable.getString(d.width));
                            break;
                        case 2:
                            // Turns the flag's integer value into decimal text before combining it
                            // with the current string.
                            result = Definition.calculateText(d.kind, current, new StringBuffer().append(FlagStore.getValue(d.height)).toString());
                            break;
                        case 3:
                            result = Definition.calculateText(d.kind, current, d.owner.describe());
                            break;
                        case 4:
                            result = Definition.calculateText(d.kind, current, GameMain.gameCanvasKeys.getText());
                            break;
                        default:
                            result = current;
                            break;
                    }
                    StringTable.setString(i, result);
                }
                break;
            }
            case 13:
                KeyState.paused = ((BoolValueOp) data).value;
                break;
            // Opcode 14 takes no operands: it drops pressed keys and normalizes direction without
            // any wait.
            case 14:
                KeyState.clearPressed();
                GameState.normalizeDirection();
                break;
            case 15:
                // The start-up step runs once per wait: the first call clears pendingFlag,
                // suspends input and drops pressed keys; later calls do nothing until
                // shouldContinue sets the flag again.
                if (pendingFlag) {
                    pendingFlag = false;
                    KeyState.suspended = true;
                    KeyState.clearPressed();
                    GameState.normalizeDirection();
                }
                break;
            case 16:
                // The sound starts only once per wait even if this runs repeatedly; shouldContinue
                // then finishes on its next poll.
                if (pendingFlag) {
                    pendingFlag = false;
                    ByteShortRecord d = (ByteShortRecord) data;
                    GameCanvas.playSound(d.level, d.value, d.count);
                }
                break;
            case 17: {
                Flags2 d = (Flags2) data;
                GameCanvas.stopSound(d.value);
                break;
            }
            case 18: {
                Tag d = (Tag) data;
                GameCanvas.resumeSound(d.value);
                break;
            }
            case 19: {
                Id d = (Id) data;
                // The operand is a flag index, and the volume is that flag's current value.
                int val = FlagStore.getValue(d.value);
                GameCanvas.setVolume(val);
                break;
            }
            case 20:
                GameMain.startGame();
                break;
            case 21:
                GameMain.gameCanvasKeys.activate();
                break;
            case 22: {
                Label2 d = (Label2) data;
                String text = d.text;
                GameMain.gameCanvasKeys.setLabel(text);
                break;
            }
            case 23: {
                ShortField d = (ShortField) data;
                int val = FlagStore.getValue(d.value);
                GameMain.gameCanvasKeys.setValue(val);
                break;
            }
            case 24:
                GameMain.gameCanvasKeys.reset();
                break;
            case 28: {
                ItemSlot2 d = (ItemSlot2) data;
                if (!d.used) {
                    // The map index must lie in 0..getMapCount()-1; otherwise no spawn is set.
                    if (d.count >= 0 && d.count < GameMain.mapScene.getMapCount()) {
                        GameState.setSpawn(d.count, d.max, d.cost, d.kind);
                    }
                } else {
                    // Indirect form: count, max and cost are flag indices, and only the looked-up
                    // map index is range-checked.
                    int rawCount = FlagStore.getValue(d.count);
                    int rawMax = FlagStore.getValue(d.max);
                    int rawCost = FlagStore.getValue(d.cost);
                    if (rawCount >= 0 && rawCount < GameMain.mapScene.getMapCount()) {
                        GameState.setSpawn(rawCount, rawMax, rawCost, d.kind);
                    }
                }
                break;
            }
            case 29: {
                if (pendingFlag) {
                    pendingFlag = false;
                    KeyState.suspended = true;
                    KeyState.clearPressed();
                    GameState.normalizeDirection();
                }
                AttackInfo d = (AttackInfo) data;
                if (!d.alive) {
                    // A target of -1 centers on the sprite set's flag instead of a looked-up
                    // event; a lookup that returns null skips the centering.
                    if (d.target == -1) {
                        GameState.centerOn(EventData.spriteSet.flag);
                    } else {
                        Actor2 actor = EventData.getEvent(d.damage, d.target);
                        if (actor != null) {
                            GameState.centerOn(actor.getLayer());
                        }
                    }
                } else {
                    // centerOn receives -1 before the highlight, and a level outside STEP_TABLE
                    // falls back to the fixed value 100000.
                    GameState.centerOn(-1);
                    if (d.level >= 0 && d.level < Camera.STEP_TABLE.length) {
                        GameState.highlightCell(d.cooldown, d.range, Camera.STEP_TABLE[d.level]);
                    } else {
                        GameState.highlightCell(d.cooldown, d.range, 100000);
                    }
                }
                break;
            }
            case 30:
                EventData.addPendingAction((Record2) data);
                break;
            case 31:
                if (pendingFlag) {
                    pendingFlag = false;
                    KeyState.suspended = true;
                    KeyState.clearPressed();
                    GameState.normalizeDirection();
                }
                break;
            case 32: {
                if (pendingFlag) {
                    pendingFlag = false;
                    KeyState.suspended = true;
                    KeyState.clearPressed();
                    // Unlike 31, the start-up step saves the direction instead of normalizing it;
                    // applyMovement then runs on every call, not only the first.
                    GameState.saveDirection();
                }
                GameState.applyMovement();
                break;
            }
            case 33: {
                Link3 d = (Link3) data;
                GameState.setEntityState(d.target, d.origin, d.weight);
                break;
            }
            case 34: {
                ByteValue d = (ByteValue) data;
                GameState.setMode(d.value);
                break;
            }
            case 35: {
                Placement2 d = (Placement2) data;
                GameState.setEntityState(d.row, d.col, d.layer);
                break;
            }
            case 36: {
                MultiShortOp d = (MultiShortOp) data;
                // Mode 0 uses x and y as offsets, mode 1 as flag indices to look up, and mode 2
                // swaps entity index with target; other modes do nothing.
                switch (d.mode) {
                    case 0:
                        GameState.setEntityOffset(d.index, d.x, d.y);
                        break;
                    case 1:
                        int x2 = FlagStore.getValue(d.x);
                        int y2 = FlagStore.getValue(d.y);
                        GameState.setEntityOffset(d.index, x2, y2);
                        break;
                    case 2:
                        GameState.swapEntities(d.index, d.target);
                        break;
                }
                break;
            }
            case 37: {
                Flag5 d = (Flag5) data;
                FlagHelper.enabled = d.enabled;
                break;
            }
            case 38: {
                DataBlock d = (DataBlock) data;
                // count, which shouldContinue advances, picks the current entry; flag chooses
                // between resetting the offset and shifting it by dx, dy.
                RangeEntryOp rd = d.items[d.count];
                if (rd.flag) {
                    GameState.resetOffset();
                } else {
                    GameState.shiftOffset(rd.dx, rd.dy);
                }
                break;
            }
            case 39: {
                Stats2 d = (Stats2) data;
                // Shows the overlay; shouldContinue hides it with setOverlay(false, 0) after kind
                // + 1 polls.
                GameState.setOverlay(true, d.amount);
                break;
            }
            case 40: {
                ItemSlot3 d = (ItemSlot3) data;
                EventData.addHandler(d);
                break;
            }
            case 41: {
                if (pendingFlag) {
                    pendingFlag = false;
                    KeyState.suspended = true;
                    KeyState.clearPressed();
                    // The spawn is applied once, in the start-up step; shouldContinue then waits
                    // for the map change to end.
                    GameState.applySpawn();
                }
                break;
            }
            case 42:
                BoolIndexOp d41 = (BoolIndexOp) data;
                GameState.paused = d41.paused;
                break;
            case 56: {
                Ref d = (Ref) data;
                // Index -1 takes the screen from EventData.poll() and passes false; any other
                // index is shown directly with true.
                if (d.index == -1) {
                    int buf = EventData.poll();
                    GameCanvas.showScreen(buf, false);
                } else {
                    GameCanvas.showScreen(d.index, true);
                }
                break;
            }
            case 57: {
                ShortHolder d = (ShortHolder) data;
                GameCanvas.dispatchAction(d.value);
                break;
            }
            case 58: {
                UnitStats d = (UnitStats) data;
                Actor self;
                // posX -1 selects the current scene, otherwise posX picks a screen set; posY then
                // picks a part of it. A null at either step ends the command.
                if (d.posX == -1) {
                    self = GameCanvas.scene;
                } else {
                    self = GameMain.screens.getSet(d.posX);
                }
                if (self == null) break;
                GameObject part = self.getPart(d.posY);
                if (part == null) break;
                // Type 0 sets a new type id and resets, 3 only resets, and 4 updates the part for
                // state 0 or replaces its colour for state 1.
                switch (d.type) {
                    case 0:
                        part.setTypeId(d.targetIndex);
                        part.reset();
                        break;
                    case 1:
                        part.setVisible(d.active);
                        break;
                    case 2:
                        part.setDirection(d.nextIndex);
                        break;
                    case 3:
                        part.reset();
                        break;
                    case 4:
                        switch (d.state) {
                            case 0:
                                part.update();
                                break;
                            case 1:
                                part.state.owner = new Color(d.value);
                                break;
                        }
                        break;
                }
                break;
            }
            case 59:
                EventData.menu = (Settings2) data;
                break;
            case 60: {
                Slots d = (Slots) data;
                SceneController player = EventData.input;
                // An empty sequence is not started, but pressed keys are cleared either way.
                // Starting resets the step index and phase before applyStep runs the first step.
                if (d.entries.length > 0) {
                    player.sequence = d;
                    player.stepIndex = 0;
                    player.running = true;
                    player.phase = 0;
                    player.applyStep();
                }
                KeyState.clearPressed();
                GameState.normalizeDirection();
                break;
            }
            case 61:
                GameCanvas.finishScene();
                break;
            case 62:
                GameCanvas.refreshScene();
                break;
            case 63: {
                Setting d = (Setting) data;
                GameCanvas.enterStage(d.value, d.enabled);
                break;
            }
            case 64:
                Flag3 d53 = (Flag3) data;
                GameCanvas.beginStage(d53.set);
                break;
            case 65: {
                Flags d = (Flags) data;
                GameCanvas.endStage(d.enabled);
                break;
            }
            case 66: {
                Cooldown d = (Cooldown) data;
                GameCanvas.advanceStage(d.count, d.ready);
                break;
            }
            case 67: {
                SizeShort d = (SizeShort) data;
                GameCanvas.initGrid(d.sizeX, d.sizeY);
                break;
            }
            case 68:
                // The transition is set up only on the first call of a wait; shouldContinue then
                // polls isTransitionDone.
                if (pendingFlag) {
                    pendingFlag = false;
                    KeyState.suspended = true;
                    KeyState.clearPressed();
                    GameState.normalizeDirection();
                    Toggle3 d69 = (Toggle3) data;
                    GameCanvas.setupTransition(d69.on, d69.mode);
                }
                break;
            case 84: {
                Action3 d = (Action3) data;
                Instruction target2 = d.target;
                // Reads the current value through the instruction, combines it with the operand
                // chosen by state, and writes the result back through the same instruction.
                int value = d.target.resolveValue(true);
                int result;
                switch (d.state) {
                    case 0:
                        result = Definition.calculate(d.kind, value, d.duration);
                        break;
                    case 1:
                        int current = FlagStore.getValue(d.flags);
                        result = Definition.calculate(d.kind, value, current);
                        break;
                    case 2: {
                        int val;
                        if (d.params[0] >= d.params[1]) {
                            val = d.params[0];
                        } else {
                            // Same random pick as opcode 9: bounds 0 and 4 give a remainder in
                            // -3..3, so a value from 0 to 3.
                            int diff = Math.abs(GameUtil.nextRandom() % (d.params[1] - d.params[0]));
                            val = d.params[0] + diff;
                        }
                        result = Definition.calculate(d.kind, value, val);
                        break;
                    }
                    case 3:
                        result = Definition.calculate(d.kind, value, d.next.resolveValue(false));
                        break;
                    default:
                        result = value;
                        break;
                }
                target2.write(result);
                break;
            }
            case 85: {
                Dual d = (Dual) data;
                GameMain.saveManager.getBoard().transfer(d.first, d.second);
                break;
            }
            case 86: {
                PlayerState d = (PlayerState) data;
                GameMain.saveManager.getBoard().release(d.stats, d.visible);
                break;
            }
            case 87: {
                Spawn d = (Spawn) data;
                // If a skill slot is found for source it is moved; otherwise source is resolved as
                // an item position and a quantity is added, 1 by default, a literal for priority 1
                // or a flag value for priority 2. If neither lookup succeeds, result stays null.
                SkillNode slot = GameMain.saveManager.getBoard().findSlot(d.source);
                SkillNode[] result = null;
                if (slot != null) {
                    result = GameMain.saveManager.getBoard().moveSkill(slot, d.target);
                } else {
                    Position pos = GameMain.saveManager.getBoard().resolveItem(d.source);
                    if (pos != null) {
                        int timeout = 1;
                        switch (d.priority) {
                            case 1:
                                timeout = d.timeout;
                                break;
                            case 2:
                                int val = FlagStore.getValue(d.hits);
                                timeout = val;
                                break;
                        }
                        // active calls addItems; otherwise addItemsAt also receives target, which
                        // readOperands decoded only in that case.
                        if (d.active) {
                            result = GameMain.saveManager.getBoard().addItems(pos, timeout);
                        } else {
                            result = GameMain.saveManager.getBoard().addItemsAt(pos, timeout, d.target);
                        }
                    }
                }
                // Compaction runs only while the board's flagEnabled is set, which opcode 96 sets,
                // and it receives result even when that is null.
                if (GameMain.saveManager.getBoard().flagEnabled) {
                    GameMain.saveManager.getBoard().compact(result);
                }
                break;
            }
            case 88: {
                RecordSlot d3 = (RecordSlot) data;
                SkillNode mpSlot = GameMain.saveManager.getBoard().findSlot(d3.detail);
                SkillNode[] result = null;
                // Kind 0 with an existing slot consumes with amount 0 and true; every other case
                // consumes with false and an amount that defaults to 1.
                if (mpSlot != null && d3.kind == 0) {
                    result = GameMain.saveManager.getBoard().consume(d3.detail, 0, true);
                } else {
                    int mpAmount = 1;
                    switch (d3.kind) {
                        case 1:
                            mpAmount = d3.amount;
                            break;
                        case 2:
                            int val = FlagStore.getValue(d3.slot);
                            mpAmount = val;
                            break;
                    }
                    result = GameMain.saveManager.getBoard().consume(d3.detail, mpAmount, false);
                }
                if (GameMain.saveManager.getBoard().flagEnabled) {
                    GameMain.saveManager.getBoard().compact(result);
                }
                break;
            }
            case 89: {
                JxPair d3 = (JxPair) data;
                GameMain.saveManager.getBoard().useItem(d3.left, d3.right);
                break;
            }
            case 90: {
                SingleOp d = (SingleOp) data;
                GameMain.saveManager.getBoard().compactContainer(d.entry);
                break;
            }
            case 91: {
                Box2 d = (Box2) data;
                GameMain.saveManager.getBoard().addEntry(d.content);
                break;
            }
            case 92: {
                VectorHolder d = (VectorHolder) data;
                GameMain.saveManager.getBoard().removeEntry(d.position);
                break;
            }
            case 93: {
                StoreHolder d = (StoreHolder) data;
                GameMain.saves.config = d.store;
                break;
            }
            case 94: {
                CellRef d = (CellRef) data;
                int val = FlagStore.getValue(d.cellIndex);
                // The save slot is the value of the flag at cellIndex, not the operand itself;
                // opcode 95 loads by the same kind of lookup.
                GameMain.saves.save(val);
                break;
            }
            case 95: {
                ShortField d = (ShortField) data;
                GameMain.saves.load(FlagStore.getValue(d.value));
                break;
            }
            case 96: {
                Option d4 = (Option) data;
                // Sets the flag that decides whether opcodes 87 and 88 compact the board
                // afterwards.
                GameMain.saveManager.getBoard().flagEnabled = d4.enabled;
                break;
            }
            case 97: {
                DualBuffer d = (DualBuffer) data;
                // count is a flag index, and its current value is passed between the two buffers.
                GameMain.saveManager.getBoard().useSkill(d.first, FlagStore.getValue(d.count), d.second);
                break;
            }
            case 98: {
                Holder d = (Holder) data;
                GameMain.saveManager.getBoard().upgradeSkill(d.data, FlagStore.getValue(d.id));
                break;
            }
            case 99: {
                Toggle d = (Toggle) data;
                // -1 is passed when enabled is true, otherwise the flag value at priority; enabled
                // and visible are decoded only for modes 0 and 2.
                GameMain.saveManager.getBoard().applyItem(d.minBounds, d.maxBounds, d.mode, d.enabled ? -1 : FlagStore.getValue(d.priority), d.visible);
                break;
            }
            case 112: {
                IndexRef d = (IndexRef) data;
                MapView.setLevelIndex(d.index);
                break;
            }
            case 113: {
                Flag d9 = (Flag) data;
                // The troop index changes only when enabled is false; the banner load and the
                // screen call with -1 run every time.
                if (!d9.enabled) MapView.setTroopIndex(d9.value);
                MapView.loadBanner();
                GameCanvas.showScreen(-1, false);
                break;
            }
            case 114:
                GameCanvas.leaveBattle();
                break;
            case 115:
                MapView.setLayerOffset(((Code) data).value);
                break;
            case 116: {
                Trigger3 d = (Trigger3) data;
                if (d.repeat) {
                    // With repeat, the flag value at delay is the last argument; otherwise the
                    // literal kind byte is.
                    GameMain.saveManager.getBoard().setEntry(d.condition, d.done, FlagStore.getValue(d.delay));
                } else {
                    GameMain.saveManager.getBoard().setEntry(d.condition, d.done, d.kind);
                }
                break;
            }
            case 117: {
                Bonus d = (Bonus) data;
                int val = FlagStore.getValue(d.amount);
                // The operand is a flag index, and its current value goes to runEnemyAi.
                MapView.runEnemyAi(val);
                break;
            }
            case 118:
                MapView.enqueueAction((Rule2) data);
                break;
            case 119:
                MapView.removeLastPending();
                break;
            case 120: {
                Flag4 d = (Flag4) data;
                boolean val = d.enabled;
                MapView.overlayVisible = val;
                break;
            }
            case 121: {
                Toggle4 d30 = (Toggle4) data;
                MapView.highlight.move(d30.enabled);
                break;
            }
            case 122:
                MapView.highlight.apply();
                break;
            case 123: {
                Flag2 d2 = (Flag2) data;
                // Opcodes 123 to 126 fill encounter settings in EventData: 123 the enabled flag,
                // 124 the troop list, 125 the steps value and 126 the script.
                EventData.encounter.enabled = d2.enabled;
                break;
            }
            case 124: {
                PairList d = (PairList) data;
                EventData.encounterTroops = d;
                break;
            }
            case 125: {
                ByteBox d3 = (ByteBox) data;
                EventData.encounter.steps = d3.value;
                break;
            }
            case 126: {
                Holder2 d = (Holder2) data;
                EventData.encounterScript = d.content;
                break;
            }
        }
    }
}
