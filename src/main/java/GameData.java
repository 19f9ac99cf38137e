/*
 * Reads the packed game data resource "/data.dat" once, section by section, into typed arrays,
 * then answers bounds-checked lookups by index or id. Sections sit back to back with no markers,
 * so the order of reads in load is the file layout itself. Several flat index spaces span more
 * than one array: cells run through every bank table and then every tile table, entities run
 * through actors, spawns, paths and events, and triggers run before links. Ids are split into
 * ranges per category and found by binary search. Until load has run, the arrays are null and
 * every getter throws.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameData {
	public MapData2 header = new MapData2();
	/**
	 * Each entry pairs decoded characters with an int id, and callers reach it only through
	 * getStringAt.
	 */
	private NameEntry[] strings;
	public Marker2[] flags;
	public Party chunkTable = new Party();
	public LevelData[] sprites;
	public CharacterDef[] enemies;
	public NamedGroup[] banks;
	public ChTable[] tiles;
	private ExtendedRecord[] tileSets;
	public Layout[] actors;
	public ObjectLayer[] spawns;
	public Cluster[] paths;
	public ListTable[] events;
	public EntityDef2[] triggers;
	public EntityDef2[] links;
	public SpriteLink[] markers;
	public Extended[] texts;
	public PanelBase[] scenes;
	public NamedTable[] anims;
	public Trigger[] particles;
	public ExtStats[] dialogs;
	public ExtStats[] menus;
	private StageData rules = new StageData();
	private BoardState settings = new BoardState();

	/**
	 * Every section starts with its own count, read as a byte or a short. A byte count is signed,
	 * so 0 to 127 entries fit, and a byte above 127 gives a negative count and a
	 * NegativeArraySizeException.
	 */
	public final void load() {
		try {
			InputStream resource = this.getClass().getResourceAsStream("/data.dat");
			DataInputStream stream = new DataInputStream(resource);
			// The header parses its own bytes first, and how many it consumes decides where the
			// string count is found.
			this.header.load(stream);
			int stringCount = stream.readByte();
			this.strings = new NameEntry[stringCount];

			for (int i = 0; i < stringCount; ++i) {
				this.strings[i] = new NameEntry();
				// readUTF takes a two-byte length prefix and then that many bytes of modified
				// UTF-8.
				this.strings[i].chars = stream.readUTF().toCharArray();
				this.strings[i].id = stream.readInt();
			}

			int flagCount = stream.readByte();
			this.flags = new Marker2[flagCount];

			for (int i = 0; i < flagCount; ++i) {
				this.flags[i] = new Marker2();
				this.flags[i].tag = stream.readByte();
			}

			// The chunk table parses its block between the flags and the sprite section, so moving
			// this call shifts every later read.
			this.chunkTable.load(stream);
			int spriteCount = stream.readShort();
			this.sprites = new LevelData[spriteCount];

			for (int i = 0; i < spriteCount; ++i) {
				this.sprites[i] = new LevelData();
				this.sprites[i].load(stream);
			}

			int bankCount = stream.readByte();
			this.banks = new NamedGroup[bankCount];

			for (int i = 0; i < bankCount; ++i) {
				this.banks[i] = new NamedGroup();
				this.banks[i].load(stream);
			}

			int tileCount = stream.readByte();
			this.tiles = new ChTable[tileCount];

			for (int i = 0; i < tileCount; ++i) {
				this.tiles[i] = new ChTable();
				this.tiles[i].load(stream);
			}

			int tileSetCount = stream.readByte();
			this.tileSets = new ExtendedRecord[tileSetCount];

			for (int i = 0; i < tileSetCount; ++i) {
				this.tileSets[i] = new ExtendedRecord();
				// Tile sets parse through readFromStream rather than load.
				this.tileSets[i].readFromStream(stream);
			}

			// Five unused counts precede the actor table
			stream.readShort();
			stream.readShort();
			stream.readShort();
			stream.readShort();
			stream.readShort();
			// Short counts allow up to 32767 entries per section.
			int actorCount = stream.readShort();
			this.actors = new Layout[actorCount];

			for (int i = 0; i < actorCount; ++i) {
				this.actors[i] = new Layout();
				this.actors[i].load(stream);
			}

			int spawnCount = stream.readShort();
			this.spawns = new ObjectLayer[spawnCount];

			for (int i = 0; i < spawnCount; ++i) {
				this.spawns[i] = new ObjectLayer();
				this.spawns[i].load(stream);
			}

			int pathCount = stream.readShort();
			this.paths = new Cluster[pathCount];

			for (int i = 0; i < pathCount; ++i) {
				this.paths[i] = new Cluster();
				this.paths[i].load(stream);
			}

			int eventCount = stream.readShort();
			this.events = new ListTable[eventCount];

			for (int i = 0; i < eventCount; ++i) {
				this.events[i] = new ListTable();
				this.events[i].load(stream);
			}

			int triggerCount = stream.readShort();
			this.triggers = new EntityDef2[triggerCount];

			for (int i = 0; i < triggerCount; ++i) {
				this.triggers[i] = new EntityDef2();
				this.triggers[i].load(stream);
			}

			int linkCount = stream.readShort();
			this.links = new EntityDef2[linkCount];

			for (int i = 0; i < linkCount; ++i) {
				this.links[i] = new EntityDef2();
				this.links[i].load(stream);
			}

			// The sections from here to menus use byte counts again, so each holds at most 127
			// entries.
			byte markerCount = stream.readByte();
			this.markers = new SpriteLink[markerCount];

			for (int i = 0; i < markerCount; ++i) {
				this.markers[i] = new SpriteLink();
				this.markers[i].load(stream);
			}

			byte textCount = stream.readByte();
			this.texts = new Extended[textCount];

			for (int i = 0; i < textCount; ++i) {
				this.texts[i] = new Extended();
				this.texts[i].load(stream);
			}

			byte sceneCount = stream.readByte();
			this.scenes = new PanelBase[sceneCount];

			for (int i = 0; i < sceneCount; ++i) {
				this.scenes[i] = new PanelBase();
				this.scenes[i].load(stream);
			}

			byte animCount = stream.readByte();
			this.anims = new NamedTable[animCount];

			for (int i = 0; i < animCount; ++i) {
				this.anims[i] = new NamedTable();
				this.anims[i].load(stream);
			}

			byte particleCount = stream.readByte();
			this.particles = new Trigger[particleCount];

			for (int i = 0; i < particleCount; ++i) {
				this.particles[i] = new Trigger();
				this.particles[i].load(stream);
			}

			byte dialogCount = stream.readByte();
			this.dialogs = new ExtStats[dialogCount];

			for (int i = 0; i < dialogCount; ++i) {
				this.dialogs[i] = new ExtStats();
				this.dialogs[i].load(stream);
			}

			byte menuCount = stream.readByte();
			this.menus = new ExtStats[menuCount];

			for (int i = 0; i < menuCount; ++i) {
				this.menus[i] = new ExtStats();
				this.menus[i].load(stream);
			}

			// The rules block follows the menus, and the enemy count is the last value read.
			this.rules.read(stream);
			// Only the array is allocated here, with no CharacterDef created. Its slots hold null
			// after load, so getEnemyAt returns null for every valid index until they are filled.
			this.enemies = new CharacterDef[stream.readShort()];

			stream.close();
			resource.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resolves the name through GameMain.saveManager rather than this instance. It returns a fixed
	 * placeholder string when the index is out of range.
	 */
	public static String nameOf(int index) {
		NameEntry entry;
		return (entry = GameMain.saveManager.getStringAt(index)) != null ? new String(entry.chars) : "无";
	}

	/**
	 * Returns null for out-of-range or negative indices instead of throwing, and every getXAt
	 * below follows the same pattern.
	 */
	public final NameEntry getStringAt(int index) {
		return index >= 0 && index < this.strings.length ? this.strings[index] : null;
	}

	public final Marker2 getFlagAt(int index) {
		return index >= 0 && index < this.flags.length ? this.flags[index] : null;
	}

	public final int getSpriteCount() {
		return this.sprites.length;
	}

	public final LevelData getSpriteAt(int index) {
		return index >= 0 && index < this.sprites.length ? this.sprites[index] : null;
	}

	public final int getEnemyCount() {
		return this.enemies.length;
	}

	public final CharacterDef getEnemyAt(int index) {
		return index >= 0 && index < this.enemies.length ? this.enemies[index] : null;
	}

	/**
	 * Returns the same element as getEnemyAt.
	 */
	public final CharacterDef getCharacter(int index) {
		return this.getEnemyAt(index);
	}

	public final boolean isValidBank(int index) {
		return index >= 0 && index < this.banks.length;
	}

	/**
	 * Uses isValidBank as its bounds check, so both agree on which indices are valid.
	 */
	public final NamedGroup getBankAt(int layer) {
		return this.isValidBank(layer) ? this.banks[layer] : null;
	}

	public final int getTileCount() {
		return this.tiles.length;
	}

	public final ChTable getTileAt(int index) {
		return index >= 0 && index < this.tiles.length ? this.tiles[index] : null;
	}

	public final ChTable getRequirement(int index) {
		return this.getTileAt(index);
	}

	public final int getExtraCount() {
		return this.tileSets.length;
	}

	/**
	 * Totals the records of every table in every bank. For example, banks holding tables of 3 and
	 * 2 records plus one of 4 give 9.
	 */
	public final int countCells() {
		int total = 0;

		for (int bankIndex = 0; bankIndex < this.banks.length; ++bankIndex) {
			NamedGroup group = this.banks[bankIndex];

			for (int entryIndex = 0; entryIndex < group.entries.length; ++entryIndex) {
				DataTable table = group.getEntry(entryIndex);
				total += table.records.length;
			}
		}

		return total;
	}

	/**
	 * Bank cells come first and tile entries follow, forming the single index space that
	 * locateCell decodes.
	 */
	public final int countAllCells() {
		int total = 0 + this.countCells();

		for (int tileIndex = 0; tileIndex < this.tiles.length; ++tileIndex) {
			ChTable table = this.tiles[tileIndex];
			total += table.entries.length;
		}

		return total;
	}

	/**
	 * Walks the same order as countAllCells and keeps start running across all banks, so it is
	 * never reset per bank. With tables of 3 and 2 records in bank 0, one of 4 in bank 1, and
	 * tiles of 5 and 6 entries, index 4 skips the first table (start 3) and gives layer 0, group
	 * 0, cell 1, offset 1. Index 12 becomes tile offset 3 and gives layer 1, offset 3.
	 */
	public final Position locateCell(int index) {
		Position position = new Position();
		int bankCellCount = this.countCells();
		int offset;
		int start = 0;
		// A negative index also takes this branch and lands in the first table with an offset
		// equal to the index.
		if (index < bankCellCount) {
			offset = index;

			for (int bankIndex = 0; bankIndex < this.banks.length; ++bankIndex) {
				NamedGroup group = this.banks[bankIndex];

				for (int entryIndex = 0; entryIndex < group.entries.length; ++entryIndex) {
					DataTable table = group.getEntry(entryIndex);
					if (offset < start + table.records.length) {
						position.setLayer(0);
						position.setGroup(bankIndex);
						position.setCell(entryIndex);
						position.setOffset(offset - start);
						return position;
					}

					start += table.records.length;
				}
			}
		} else {
			offset = index - bankCellCount;

			for (int tileIndex = 0; tileIndex < this.tiles.length; ++tileIndex) {
				ChTable table = this.tiles[tileIndex];
				if (offset < start + table.entries.length) {
					// Tiles use layer tileIndex + 1 because layer 0 marks bank cells. Group and
					// cell stay unset for tiles.
					position.setLayer(tileIndex + 1);
					position.setOffset(offset - start);
					break;
				}

				start += table.entries.length;
			}
		}

		// An index at or past countAllCells matches no table and returns a Position with no setter
		// called.
		return position;
	}

	public final Position getPosition(int index) {
		return this.locateCell(index);
	}

	public final int getActorCount() {
		return this.actors.length;
	}

	public final Layout getActorAt(int index) {
		return index >= 0 && index < this.actors.length ? this.actors[index] : null;
	}

	public final int getSpawnCount() {
		return this.spawns.length;
	}

	public final ObjectLayer getSpawnAt(int index) {
		return index >= 0 && index < this.spawns.length ? this.spawns[index] : null;
	}

	public final int getPathCount() {
		return this.paths.length;
	}

	public final Cluster getPathAt(int index) {
		return index >= 0 && index < this.paths.length ? this.paths[index] : null;
	}

	public final int getEventCount() {
		return this.events.length;
	}

	public final ListTable getEventAt(int index) {
		return index >= 0 && index < this.events.length ? this.events[index] : null;
	}

	public final Layout getLayout(int index) {
		return this.getActorAt(index);
	}

	public final ObjectLayer getObjectLayer(int index) {
		return this.getSpawnAt(index);
	}

	public final Cluster getCluster(int index) {
		return this.getPathAt(index);
	}

	public final ListTable getListTable(int index) {
		return this.getEventAt(index);
	}

	/**
	 * Entities are ordered actors, spawns, paths, events, and the three methods below decode this
	 * flat index.
	 */
	public final int countEntities() {
		return this.actors.length + this.spawns.length + this.paths.length + this.events.length;
	}

	/**
	 * With 3 actors, 2 spawns, 4 paths and 1 event, index 6 becomes spawn index 3 and then path
	 * index 1, giving paths[1]. A negative index falls into the actor branch and returns null.
	 */
	public final Upgrade getEntityAt(int index) {
		if (index < this.actors.length) {
			return this.getActorAt(index);
		}
		int spawnIndex = index - this.actors.length;
		if (spawnIndex < this.spawns.length) {
			return this.getSpawnAt(spawnIndex);
		}
		int pathIndex = spawnIndex - this.spawns.length;
		if (pathIndex < this.paths.length) {
			return this.getPathAt(pathIndex);
		}
		int eventIndex = pathIndex - this.paths.length;
		return eventIndex < this.events.length ? this.getEventAt(eventIndex) : null;
	}

	/**
	 * Returns codes 0 to 3 for actor, spawn, path and event, and -1 past the end. A negative index
	 * reports 0.
	 */
	public final int entityTypeAt(int index) {
		if (index < this.actors.length) {
			return 0;
		}
		int spawnIndex = index - this.actors.length;
		if (spawnIndex < this.spawns.length) {
			return 1;
		}
		int pathIndex = spawnIndex - this.spawns.length;
		if (pathIndex < this.paths.length) {
			return 2;
		}
		int eventIndex = pathIndex - this.paths.length;
		return eventIndex < this.events.length ? 3 : -1;
	}

	/**
	 * Gives the position inside the array that entityTypeAt names, or -1 past the end.
	 */
	public final int entityIndexAt(int index) {
		if (index < this.actors.length) {
			return index;
		}
		int spawnIndex = index - this.actors.length;
		if (spawnIndex < this.spawns.length) {
			return spawnIndex;
		}
		int pathIndex = spawnIndex - this.spawns.length;
		if (pathIndex < this.paths.length) {
			return pathIndex;
		}
		int eventIndex = pathIndex - this.paths.length;
		return eventIndex < this.events.length ? eventIndex : -1;
	}

	public final int getSlotIndex(int index) {
		return this.entityIndexAt(index);
	}

	/**
	 * Requires entries sorted ascending by getTargetId. It returns the index of a matching entry,
	 * or -1 when none matches.
	 */
	private static int binarySearch(Upgrade[] entries, int id) {
		int low = 0;
		int high = entries.length - 1;

		while (low <= high) {
			int mid;
			if (entries[mid = (low + high) / 2].getTargetId() == id) {
				return mid;
			}

			if (entries[mid].getTargetId() > id) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
		}

		return -1;
	}

	/**
	 * Id ranges pick the array: below 2000 actors, 2000 to 3999 spawns, 4000 to 5999 paths, 6000
	 * to 7999 events. A hit is turned into a flat entity index. For example, id 2050 found at
	 * spawns[1] with 3 actors gives 4. Ids of 8000 or more, and misses, give -1.
	 */
	public final int indexOfEntityId(int id) {
		if (id < 2000) {
			int actorIndex;
			if ((actorIndex = binarySearch(this.actors, id)) != -1) {
				return actorIndex;
			}
		} else if (id < 4000) {
			int spawnIndex;
			if ((spawnIndex = binarySearch(this.spawns, id)) != -1) {
				return spawnIndex + this.actors.length;
			}
		} else if (id < 6000) {
			int pathIndex;
			if ((pathIndex = binarySearch(this.paths, id)) != -1) {
				return pathIndex + this.actors.length + this.spawns.length;
			}
		} else if (id < 8000) {
			int eventIndex;
			if ((eventIndex = binarySearch(this.events, id)) != -1) {
				return eventIndex + this.actors.length + this.spawns.length + this.paths.length;
			}
		}

		return -1;
	}

	public final int getTriggerCount() {
		return this.triggers.length;
	}

	public final EntityDef2 getTriggerAt(int index) {
		return index >= 0 && index < this.triggers.length ? this.triggers[index] : null;
	}

	public final int getLinkCount() {
		return this.links.length;
	}

	public final EntityDef2 getLinkAt(int index) {
		return index >= 0 && index < this.links.length ? this.links[index] : null;
	}

	/**
	 * Triggers come first, then links, in one flat index.
	 */
	public final EntityDef2 getTriggerOrLinkAt(int index) {
		if (index < this.triggers.length) {
			return this.getTriggerAt(index);
		}
		int linkIndex = index - this.triggers.length;
		return linkIndex < this.links.length ? this.getLinkAt(linkIndex) : null;
	}

	/**
	 * Same search as above but keyed on typeId, so triggers and links must be sorted by it.
	 */
	private static int binarySearch(EntityDef2[] entries, int id) {
		int low = 0;
		int high = entries.length - 1;

		while (low <= high) {
			int mid;
			if (entries[mid = (low + high) / 2].typeId == id) {
				return mid;
			}

			if (entries[mid].typeId > id) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
		}

		return -1;
	}

	/**
	 * Ids below 2000 search triggers. Ids from 2000 to 3999 search links and are shifted past all
	 * triggers, and others give -1.
	 */
	public final int indexOfTriggerId(int id) {
		if (id < 2000) {
			int triggerIndex;
			if ((triggerIndex = binarySearch(this.triggers, id)) != -1) {
				return triggerIndex;
			}
		} else if (id < 4000) {
			int linkIndex;
			if ((linkIndex = binarySearch(this.links, id)) != -1) {
				return linkIndex + this.triggers.length;
			}
		}

		return -1;
	}

	public final int getMarkerCount() {
		return this.markers.length;
	}

	public final SpriteLink getMarkerAt(int index) {
		return index >= 0 && index < this.markers.length ? this.markers[index] : null;
	}

	public final int getTextCount() {
		return this.texts.length;
	}

	public final Extended getTextAt(int index) {
		return index >= 0 && index < this.texts.length ? this.texts[index] : null;
	}

	public final int getSceneCount() {
		return this.scenes.length;
	}

	public final PanelBase getSceneAt(int index) {
		return index >= 0 && index < this.scenes.length ? this.scenes[index] : null;
	}

	public final int getAnimCount() {
		return this.anims.length;
	}

	public final NamedTable getAnimAt(int index) {
		return index >= 0 && index < this.anims.length ? this.anims[index] : null;
	}

	public final int getParticleCount() {
		return this.particles.length;
	}

	public final Trigger getParticleAt(int index) {
		return index >= 0 && index < this.particles.length ? this.particles[index] : null;
	}

	public final int getDialogCount() {
		return this.dialogs.length;
	}

	public final ExtStats getDialogAt(int index) {
		return index >= 0 && index < this.dialogs.length ? this.dialogs[index] : null;
	}

	public final int getMenuCount() {
		return this.menus.length;
	}

	public final ExtStats getMenuAt(int index) {
		return index >= 0 && index < this.menus.length ? this.menus[index] : null;
	}

	public final StageData getRules() {
		return this.rules;
	}

	/**
	 * load never reads this object, and getBoard returns the same instance.
	 */
	public final BoardState getSettings() {
		return this.settings;
	}

	public final BoardState getBoard() {
		return this.settings;
	}
}
