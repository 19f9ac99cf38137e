/*
 * Saves and restores game state in MIDP record stores. Each slot has its own store, named from the
 * game title and the slot index, and a separate saveInfo store holds the catalog of all slots.
 * save writes the slot stream, then rewrites the whole catalog. load opens a slot, reads its
 * header and first sections, and leaves loading true; each later advance call reads one more
 * section, so a restore is spread over several calls. The byte order that save writes must match
 * what load and advance read, section by section.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

// 存档管理器（负责 RecordStore 读写和记录管理）
public final class SaveManager {
    /**
     * Catalog entries kept in memory. readRecords appends to this list and save adds or updates
     * entries; the whole list is what gets written to the saveInfo store.
     */
    private Vector records = new Vector(); // 存档记录列表
    public IndexList config = new IndexList();       // 配置数据
    /**
     * load sets this when a slot opens, and advance clears it after the last stage or on any
     * failure; while it is false, advance does nothing.
     */
    public boolean loading = false;        // 是否加载中
    /**
     * Stage index for advance, reset to 0 by load and post-incremented on every advance call.
     */
    private byte step = 0;                 // 加载阶段步骤
    /**
     * Stream opened by load and consumed across advance calls; each stage starts reading exactly
     * where the previous one stopped.
     */
    private DataInputStream input = null;  // 二进制输入流

    // 根据索引查找存档记录
    public final Catalog findRecord(int index) {
        for (int i = 0; i < this.records.size(); i++) {
            if (((Catalog) this.records.elementAt(i)).index == index) {
                return (Catalog) this.records.elementAt(i);
            }
        }
        return null;
    }

    // 写入所有存档记录到流
    private void writeRecords(DataOutputStream output) throws IOException {
        output.writeShort(this.records.size());
        for (int i = 0; i < this.records.size(); i++) {
            Catalog record = (Catalog) this.records.elementAt(i);
            output.writeShort(record.index);
            output.writeUTF(record.title);
            output.writeUTF(record.description);
            output.writeShort(record.year);
            output.writeByte(record.month);
            output.writeByte(record.day);
            output.writeByte(record.hour);
            output.writeByte(record.minute);
            output.writeByte(record.second);
            output.writeByte(record.entries.length);
            for (int j = 0; j < record.entries.length; j++) {
                IntList entry = record.entries[j];
                output.writeShort(entry.characterIndex);
                output.writeByte(entry.values.length);
                for (int k = 0; k < entry.values.length; k++) {
                    output.writeInt(entry.values[k]);
                }
            }
        }
    }

    // 读取所有存档记录
    public final void readRecords(DataInputStream input) throws IOException {
        // Appends to records without clearing them first; if an index appears twice, findRecord
        // returns the earlier entry.
        short count = input.readShort();
        for (int i = 0; i < count; i++) {
            Catalog record = new Catalog();
            record.index = input.readShort();
            record.title = input.readUTF();
            record.description = input.readUTF();
            record.year = input.readShort();
            record.month = input.readByte();
            record.day = input.readByte();
            record.hour = input.readByte();
            record.minute = input.readByte();
            record.second = input.readByte();
            byte entryCount = input.readByte();
            record.entries = new IntList[entryCount];
            for (int j = 0; j < entryCount; j++) {
                record.entries[j] = new IntList(record);
                IntList entry = record.entries[j];
                entry.characterIndex = input.readShort();
                byte valueCount = input.readByte();
                entry.values = new int[valueCount];
                for (int k = 0; k < valueCount; k++) {
                    entry.values[k] = input.readInt();
                }
            }
            this.records.addElement(record);
        }
    }

    // 保存当前游戏状态到槽位
    public final void save(int index) {
        // For example, slot 3 of a game titled T is stored under T_3, and the same string becomes
        // the catalog title that load later opens.
        String storeName = GameMain.gameTitle + "_" + index;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(output);
        try {
            // From here to the board, the write order must match the read order: header,
            // IterHelper and FlagStore in load; mode through Display in stage 0; the player,
            // handlers and level elements in stage 1; the board in stage 2.
            GameUtil.writeHeader(stream);
            IterHelper.write(stream);
            FlagStore.write(stream);
            stream.writeByte(EventData.mode);
            EventData.menu.save(stream);
            stream.writeShort(MapView.levelIndex);
            stream.writeByte(MapView.layerSet.kind);
            stream.writeBoolean(FlagHelper.enabled);
            StatusFlags sound = EventData.encounter;
            stream.writeBoolean(sound.enabled);
            stream.writeByte(sound.steps);
            EventData.encounterTroops.save(stream);
            // resetPlayer is not given the stream, so it adds no bytes to the layout.
            GameState.resetPlayer();
            SpawnData spawn = EventData.spriteSet;
            // The sprite set's position and animation fields written here are read back as one
            // block by spriteSet.readFromStream in stage 0.
            stream.writeShort(spawn.x);
            stream.writeShort(spawn.y);
            stream.writeShort(spawn.z);
            Animation info = spawn.info;
            stream.writeShort(info.id);
            stream.writeByte(info.loops);
            info.frames.write(stream);
            Triple events = info.events;
            stream.writeByte(events.mode);
            stream.writeByte(events.width);
            stream.writeByte(events.length);
            Display.write(stream);
            // The player's world object is looked up by the player's flag, and stage 1 reads it
            // back with readFrom after the level has restarted.
            Actor3 player = GameState.world.getObject(GameState.player.flag);
            player.writeTo(stream);
            // Each handler is written as enabled, two ids, count, extra and kind, and stage 1
            // rebuilds each one with ItemSlot3.readFromStream.
            stream.writeShort(EventData.handlers.size());
            for (int i = 0; i < EventData.handlers.size(); i++) {
                ItemSlot3 handler = (ItemSlot3) EventData.handlers.elementAt(i);
                stream.writeBoolean(handler.enabled);
                stream.writeShort(handler.idA);
                stream.writeShort(handler.idB);
                stream.writeShort(handler.count);
                stream.writeShort(handler.extra);
                stream.writeByte(handler.kind);
            }
            // Level elements are written only when the sprite set's x is a valid level index.
            // Stage 1 makes the same check, so both sides agree on whether this block exists. Each
            // element writes its own state, then the state of the world object on its layer.
            if (EventData.spriteSet.x >= 0 && EventData.spriteSet.x < EventData.levels.length) {
                ElementList level = EventData.levels[EventData.spriteSet.x];
                for (int i = 0; i < level.elements.length; i++) {
                    Actor2 element = level.elements[i];
                    element.saveState(stream);
                    Actor3 screen3 = GameState.world.getObject(element.getLayer());
                    screen3.writeTo(stream);
                }
            }
            GameMain.saveManager.getBoard().write(stream);
            byte[] data = output.toByteArray();
            // If the slot store cannot be written, save returns before the catalog is touched, so
            // the saveInfo store keeps its old contents.
            if (!writeStore(data, storeName)) {
                return;
            }
            stream.close();
            output.close();
            Catalog existingRecord = null;
            for (int i = 0; i < this.records.size(); i++) {
                if (((Catalog) this.records.elementAt(i)).index == index) {
                    existingRecord = (Catalog) this.records.elementAt(i);
                    break;
                }
            }
            if (existingRecord == null) {
                existingRecord = new Catalog();
                this.records.addElement(existingRecord);
            }
            existingRecord.index = (short) index;
            existingRecord.title = storeName;
            Calendar calendar = Calendar.getInstance();
            existingRecord.year = (short) calendar.get(Calendar.YEAR);
            // Calendar months count from 0, so March (2) is stored as 3.
            existingRecord.month = (byte) (calendar.get(Calendar.MONTH) + 1);
            existingRecord.day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
            existingRecord.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
            existingRecord.minute = (byte) calendar.get(Calendar.MINUTE);
            existingRecord.second = (byte) calendar.get(Calendar.SECOND);
            // The description is the current level's name, or a fixed placeholder when getMap
            // finds no level for the sprite set's x.
            Level level = GameMain.mapScene.getMap(EventData.spriteSet.x);
            if (level != null) {
                existingRecord.description = level.getName();
            } else {
                existingRecord.description = "无";
            }
            existingRecord.buildEntries();
            String saveInfo = GameMain.gameTitle + "_saveInfo";
            ByteArrayOutputStream recordOutput = new ByteArrayOutputStream();
            DataOutputStream recordData = new DataOutputStream(recordOutput);
            // The whole catalog, not just this slot, is rewritten to the saveInfo store on every
            // save.
            writeRecords(recordData);
            byte[] recordBytes = recordOutput.toByteArray();
            writeStore(recordBytes, saveInfo);
            recordData.close();
            recordOutput.close();
        } catch (Throwable t) {
            // Any failure is only printed; by then the catalog entry may already have been changed
            // in memory.
            System.out.println(t.getMessage());
        }
    }

    // 从存档槽位加载
    public final void load(int index) {
        // Starts a staged restore: loading is raised and step is reset first, so the first advance
        // call after a successful return begins at stage 0.
        this.loading = true;
        this.step = 0;
        Catalog record = null;
        int i = 0;
        try {
            while (i < this.records.size()) {
                if (((Catalog) this.records.elementAt(i)).index == index) {
                    record = (Catalog) this.records.elementAt(i);
                    break;
                }
                i++;
            }
            if (record != null) {
                this.input = openStore(record.title);
                if (this.input != null) {
                    // The header must match before anything else is read; on a mismatch, loading
                    // is dropped and the method runs to its end.
                    if (GameUtil.checkHeader(this.input)) {
                        IterHelper.read(this.input, false);
                        FlagStore.read(this.input, false);
                        // Returning here leaves loading true and the stream positioned at the
                        // section that stage 0 reads next.
                        return;
                    }
                    this.loading = false;
                } else {
                    this.loading = false;
                    return;
                }
            } else {
                this.loading = false;
                return;
            }
        } catch (Throwable t) {
            System.out.println(t.getMessage());
            this.loading = false;
            return;
        }
    }

    // 逐步推进加载流程
    public final void advance() {
        // Each call runs one stage and returns. Stage 0 restores global settings, the level index,
        // encounter data, the sprite set and Display, then restarts the level. Stage 1 restores
        // the player, the handlers and the level elements. Stage 2 restores the board and closes
        // the stream, and the fourth call clears loading. The stages must run in this order
        // because they read one stream in sequence.
        if (this.loading) {
            try {
                switch (this.step++) {
                    case 0:
                        EventData.mode = this.input.readByte();
                        EventData.menu = new Settings2();
                        EventData.menu.load(this.input);
                        MapView.setLevelIndex(this.input.readShort());
                        MapView.layerSet.kind = this.input.readByte();
                        FlagHelper.enabled = this.input.readBoolean();
                        StatusFlags sound = EventData.encounter;
                        sound.enabled = this.input.readBoolean();
                        sound.steps = this.input.readByte();
                        EventData.encounterTroops = new PairList();
                        EventData.encounterTroops.load(this.input);
                        EventData.spriteSet.readFromStream(this.input);
                        Display.read(this.input);
                        // The level is restarted here, before stage 1 fetches the player and
                        // element objects from GameState.world.
                        GameState.startLevel(true);
                        return;
                    case 1:
                        Actor3 player = GameState.world.getObject(GameState.player.flag);
                        player.readFrom(this.input);
                        GameState.centerOn(GameState.player.flag);
                        short count = this.input.readShort();
                        for (int i = 0; i < count; i++) {
                            ItemSlot3 handler = new ItemSlot3();
                            handler.readFromStream(this.input);
                            EventData.addHandler(handler);
                        }
                        // Uses the x just restored by spriteSet.readFromStream, matching the check
                        // save made when it wrote this block.
                        if (EventData.spriteSet.x >= 0 && EventData.spriteSet.x < EventData.levels.length) {
                            ElementList level = EventData.levels[EventData.spriteSet.x];
                            for (int i = 0; i < level.elements.length; i++) {
                                Actor2 element = level.elements[i];
                                element.loadState(this.input);
                                Actor3 screen3 = GameState.world.getObject(element.getLayer());
                                screen3.readFrom(this.input);
                            }
                            return;
                        }
                        return;
                    case 2:
                        BoardState board = GameMain.saveManager.getBoard();
                        // 先清空棋盘状态，再从流中恢复
                        board.entries.removeAllElements();
                        board.flagEnabled = false;
                        board.money = 0;
                        board.roundCount = 0;
                        // Board tiles are rebuilt as new TileState objects, while the five
                        // sections that follow load into array elements that already exist. Each
                        // count read must not exceed its array's length; otherwise the index
                        // exception is caught below and loading stops.
                        byte entryCount = this.input.readByte();
                        for (int i = 0; i < entryCount; i++) {
                            TileState entry = new TileState();
                            entry.level = this.input.readShort();
                            entry.visible = this.input.readBoolean();
                            entry.kind = this.input.readByte();
                            board.entries.addElement(entry);
                        }
                        short firstCount = this.input.readShort();
                        for (int i = 0; i < firstCount; i++) {
                            board.zones[i].read(this.input);
                        }
                        byte secondCount = this.input.readByte();
                        for (int i = 0; i < secondCount; i++) {
                            board.slots[i].load(this.input);
                        }
                        byte thirdCount = this.input.readByte();
                        for (int i = 0; i < thirdCount; i++) {
                            board.extraSlots[i].load(this.input);
                        }
                        short fourthCount = this.input.readShort();
                        for (int i = 0; i < fourthCount; i++) {
                            board.groups[i].load(this.input);
                        }
                        short fifthCount = this.input.readShort();
                        for (int i = 0; i < fifthCount; i++) {
                            board.altGroups[i].load(this.input);
                        }
                        board.flagEnabled = this.input.readBoolean();
                        board.money = this.input.readInt();
                        board.roundCount = this.input.readInt();
                        this.input.close();
                        return;
                    default:
                        // Reached on the fourth call, after stage 2 has closed the stream.
                        this.loading = false;
                        return;
                }
            } catch (Throwable t) {
                System.out.println(t.getMessage());
                this.loading = false;
                return;
            }
        }
    }

    // 写入RecordStore（指定名称），写成时返回 true
    public static final boolean writeStore(byte[] data, String name) {
        // Each store keeps its data in record 1. In an empty store, addRecord creates it, and MIDP
        // numbers the first record 1; in a non-empty store, record 1 is overwritten. Any
        // RecordStoreException makes the method return false, and once opened the store is closed
        // in the finally block.
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            return true;
        } catch (RecordStoreNotOpenException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    // 从RecordStore中读取数据
    public static final DataInputStream openStore(String name) {
        // Returns a stream over record 1 of the named store. It returns null when the device lists
        // no stores, when the store does not exist (opening without create throws), when the
        // record holds no data, or on any other record store error.
        try {
            String[] stores = RecordStore.listRecordStores();
            if (stores == null) {
                System.out.println("the stores is null");
                return null;
            }
            RecordStore rs = RecordStore.openRecordStore(name, false);
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            if (data == null) return null;
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            return new DataInputStream(bin);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return null;
        }
    }
}
