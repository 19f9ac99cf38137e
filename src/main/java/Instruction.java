import java.io.DataInputStream;
import java.io.IOException;

public final class Instruction {
    private byte category;
    private byte group;
    private byte kind;
    private boolean indexed;
    private boolean external;
    private short operand;
    private byte mode;
    private byte slot;
    private short argA = -1;
    private short argB = -1;

    public final void read(DataInputStream stream) throws IOException {
        this.category = stream.readByte();
        this.group = stream.readByte();
        this.kind = stream.readByte();
        this.indexed = stream.readBoolean();
        this.external = stream.readBoolean();
        this.operand = stream.readShort();
        this.mode = stream.readByte();
        this.slot = stream.readByte();
        if (stream.readBoolean()) {
            this.argA = stream.readShort();
        }
        if (stream.readBoolean()) {
            this.argB = stream.readShort();
        }
    }

    public final int resolveOperand() {
        int op = this.indexed ? this.operand : FlagStore.getValue(this.operand);
        switch (this.group) {
            case 0:
                switch (this.kind) {
                    case 0:
                    case 2:
                        op = this.translateIndex(op);
                        break;
                    case 1:
                        op = this.translateFlag(op);
                }
                break;
            case 1:
                op = this.translateElement(op);
                break;
            case 3:
                op = this.translateSlot(op);
                break;
            case 4:
                switch (this.kind) {
                    case 0:
                    case 1:
                        op = this.translateHeader(op);
                        break;
                    case 2:
                        op = this.translateTable(op);
                }
        }
        return op;
    }

    public final int findIndex() {
        int op = this.indexed ? this.operand : FlagStore.getValue(this.operand);

        if (this.kind == 2) {
            if (this.external && !this.indexed) {
                for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                    TileState state = GameMain.saveManager.getSettings().getEntry(i);
                    if (GameMain.saveManager.getSpriteAt(state.level).getId() == op) {
                        return i;
                    }
                }
                return -1;
            }
            return op;
        }
        if (this.kind == 0) {
            if (this.external && !this.indexed) {
                for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                    TileState state = GameMain.saveManager.getSettings().getEntry(i);
                    if (GameMain.saveManager.getSpriteAt(state.level).getId() == op) {
                        return i;
                    }
                }
                return -1;
            }
            for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                if (GameMain.saveManager.getSettings().getEntry(i).level == op) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    private int translateIndex(int n) {
        TileState state;
        if (!this.external || this.indexed) {
            if (this.kind == 2) {
                if ((state = GameMain.saveManager.getSettings().getEntry(n)) != null) {
                    n = state.level;
                } else {
                    n = -1;
                }
            }
            return n;
        }
        if (this.kind == 2) {
            for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); ++i) {
                TileState state2 = GameMain.saveManager.getSettings().getEntry(i);
                if (GameMain.saveManager.getSpriteAt(state2.level).getId() == n) {
                    return state2.level;
                }
            }
            return -1;
        }
        GameData m = GameMain.saveManager;
        int key = n;
        int lo = 0;
        int hi = m.sprites.length - 1;
        // binary search over the id-sorted sprite table
        while (lo <= hi) {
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
        return -1;
    }

    private int translateFlag(int n) {
        int result;
        if (this.external && !this.indexed) {
            GameData m = GameMain.saveManager;
            int key = n;
            int lo = 0;
            int hi = m.sounds.length - 1;
            while (lo <= hi) {
                int mid = (lo + hi) / 2;
                if (m.sounds[mid].getId() == key) {
                    return mid;
                }
                if (m.sounds[mid].getId() > key) {
                    hi = mid - 1;
                    continue;
                }
                lo = mid + 1;
            }
            result = -1;
        } else {
            result = n;
        }
        return result;
    }

    private int translateElement(int n) {
        int result;
        if (this.external && !this.indexed) {
            GameData gameData = GameMain.saveManager;
            int key = n;
            int sum = 0;
            // ids below 10000 live in the banks, the rest in the tile tables after them
            if (key < 10000) {
                for (int i = 0; i < gameData.banks.length; ++i) {
                    NamedGroup namedGroup = gameData.banks[i];
                    for (int j = 0; j < namedGroup.entries.length; ++j) {
                        DataTable section = namedGroup.getEntry(j);
                        for (int k = 0; k < section.records.length; ++k) {
                            if (section.getRecord(k).getId() == key) {
                                return sum;
                            }
                            ++sum;
                        }
                    }
                }
                sum = -1;
            } else {
                sum += gameData.countEntities();
                for (int i = 0; i < gameData.tiles.length; ++i) {
                    RequirementTable table = gameData.tiles[i];
                    for (int j = 0; j < table.entries.length; ++j) {
                        if (table.get(j).getId() == key) {
                            return sum;
                        }
                        ++sum;
                    }
                }
                sum = -1;
            }
            result = sum;
        } else {
            result = n;
        }
        return result;
    }

    private int translateSlot(int n) {
        int result;
        if (this.external && !this.indexed) {
            switch (this.kind) {
                case 0:
                    result = GameMain.saveManager.getSpriteCount(n);
                    break;
                case 1:
                    result = GameMain.saveManager.getSpriteCount(n) - GameMain.saveManager.actors.length;
                    break;
                case 2:
                    result = GameMain.saveManager.getSpriteCount(n) - GameMain.saveManager.actors.length - GameMain.saveManager.spawns.length;
                    break;
                case 3:
                    result = GameMain.saveManager.getSpriteCount(n) - GameMain.saveManager.actors.length - GameMain.saveManager.spawns.length - GameMain.saveManager.paths.length;
                    break;
                case 4:
                    result = GameMain.saveManager.getSpriteCount(n);
                    break;
                default:
                    result = -1;
            }
        } else {
            result = n;
        }
        return result;
    }

    private int translateHeader(int n) {
        int result;
        if (this.external && !this.indexed) {
            switch (this.kind) {
                case 0:
                    result = GameMain.saveManager.getBankAt(n);
                    break;
                case 1:
                    result = GameMain.saveManager.getBankAt(n) - GameMain.saveManager.triggers.length;
                    break;
                default:
                    result = -1;
            }
        } else {
            result = n;
        }
        return result;
    }

    private int translateTable(int n) {
        int result;
        if (this.external && !this.indexed) {
            int index = -1;
            GameData m = GameMain.saveManager;
            int key = n;
            int lo = 0;
            int hi = m.markers.length - 1;
            while (lo <= hi) {
                int mid = (lo + hi) / 2;
                if (m.markers[mid].tag == key) {
                    return mid;
                }
                if (m.markers[mid].tag > key) {
                    hi = mid - 1;
                    continue;
                }
                lo = mid + 1;
            }
            result = index;
        } else {
            result = n;
        }
        return result;
    }

    public final void write(int value) {
        LevelSlot slot;
        int n = this.indexed ? this.operand : FlagStore.getValue(this.operand);
        switch (this.category) {
            case 1: {
                switch (this.group) {
                    case 0: {
                        switch (this.kind) {
                            case 0:
                            case 2: {
                                if ((slot = GameMain.saveManager.getSettings().getZone(this.translateIndex(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            if (slot != null) {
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
                                                if (this.slot == n4) {
                                                    return;
                                                }
                                                if (this.slot == n4 + 1) {
                                                    slot.maxHp = (short) value;
                                                    return;
                                                }
                                                if (this.slot == n4 + 2) {
                                                    return;
                                                }
                                                if (this.slot == n4 + 3) {
                                                    slot.maxLevel = (short) value;
                                                    return;
                                                }
                                                if (this.slot == n4 + 4) {
                                                    return;
                                                }
                                                break;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                                // an operand one past the last zone addresses every zone
                                if (n == GameMain.saveManager.getSettings().zones.length) {
                                    switch (this.mode) {
                                        case 0: {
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
                                                    slot.maxLevel = (short) value;
                                                    continue;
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
                                        case 1: {
                                            CharacterStats characterStats;
                                            if ((characterStats = boardHolder.board) != null) {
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
                                if (n == TroopManager.getSlotCount()) {
                                    switch (this.mode) {
                                        case 1: {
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
                    case 7: {
                        Counters counters = null;
                        switch (this.kind) {
                            case 0: {
                                BoardState boardState = GameMain.saveManager.getSettings();
                                counters = (n >= 0 && n < boardState.primaryCounters.length) ? boardState.primaryCounters[n] : null;
                                break;
                            }
                            case 1: {
                                BoardState boardState = GameMain.saveManager.getSettings();
                                counters = (n >= 0 && n < boardState.secondaryCounters.length) ? boardState.secondaryCounters[n] : null;
                                break;
                            }
                        }
                        if (counters != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            counters.kind = (byte) value;
                                            return;
                                        }
                                        default: {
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
                    case 8: {
                        switch (this.slot) {
                            case 1: {
                                GameMain.saveManager.getSettings().gold = value;
                                return;
                            }
                            case 2: {
                                GameMain.saveManager.getSettings().score = value;
                                return;
                            }
                            default: {
                                if (this.slot == 7 + GameMain.saveManager.tiles.length + 23) {
                                    FightDataLoader.loadCount = value;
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

    public final String describe() {
        StringBuffer buffer = new StringBuffer();
        int n = this.indexed ? this.operand : FlagStore.getValue(this.operand);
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
                                LevelData levelData = GameMain.saveManager.getSpriteAt(this.translateIndex(n));
                                LevelSlot levelSlot = GameMain.saveManager.getSettings().getZone(this.translateIndex(n));
                                if (levelData != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return levelData.getName();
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
                                                    return levelData.getTitle();
                                                }
                                                case 5: {
                                                    return levelData.getCaption();
                                                }
                                                default: {
                                                    if (levelSlot != null) {
                                                        int n2 = 6 + levelData.baseStats.length;
                                                        int n3 = n2 + levelData.shortStats.length;
                                                        int n4 = n3 + levelData.auxStats.length;
                                                        if (this.slot >= 6 && this.slot < n2) {
                                                            return buffer.append(levelSlot.totals[this.slot - 6]).toString();
                                                        }
                                                        if (this.slot >= n2 && this.slot < n3) {
                                                            return buffer.append(levelSlot.shortTotals[this.slot - n2]).toString();
                                                        }
                                                        if (this.slot >= n3 && this.slot < n4) {
                                                            return buffer.append(levelSlot.auxTotals[this.slot - n3]).toString();
                                                        }
                                                        if (this.slot == n4) {
                                                            return buffer.append(levelSlot.getAmount()).toString();
                                                        }
                                                        if (this.slot == n4 + 1) {
                                                            return buffer.append(levelSlot.maxHp).toString();
                                                        }
                                                        if (this.slot == n4 + 2) {
                                                            return buffer.append(levelData.baseExp).toString();
                                                        }
                                                        if (this.slot == n4 + 3) {
                                                            return buffer.append(levelSlot.maxLevel).toString();
                                                        }
                                                        if (this.slot == n4 + 4) {
                                                            return buffer.append(levelData.baseGold).toString();
                                                        }
                                                        if (this.slot == n4 + 5) {
                                                            return buffer.append(levelData.getSkillCount()).toString();
                                                        }
                                                        break;
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillAction levelAction;
                                            if (levelSlot != null && (levelAction = levelSlot.getAction(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(levelAction.getLevel()).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(levelAction.getCost()).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(levelAction.getCooldown()).toString();
                                                    }
                                                    case 4: {
                                                        Upgrade upgrade;
                                                        if ((upgrade = levelAction.getUpgrade()) != null) {
                                                            return buffer.append(upgrade.getPower()).toString();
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
                                                    return buffer.append(levelData.getSkillLevel(argOne)).toString();
                                                }
                                                default:
                                                    break;
                                            }
                                            break;
                                        }
                                        case 3: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(argOne).toString();
                                                }
                                                default: {
                                                    SkillNode node;
                                                    SkillTemplate template;
                                                    if ((template = (node = levelSlot.getNode(argOne)).getGroupData()) != null) {
                                                        switch (this.slot) {
                                                            case 1: {
                                                                return buffer.append(levelSlot.getNodeLevel(argOne)).toString();
                                                            }
                                                            case 2: {
                                                                ColorInfo color;
                                                                if ((color = GameMain.saveManager.getQualityColor(template.getQuality())) != null) {
                                                                    buffer.append("<\\c");
                                                                    buffer.append(color.code);
                                                                    buffer.append(">");
                                                                    buffer.append(template.getName());
                                                                    return buffer.toString();
                                                                }
                                                                return template.getName();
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
                                                                return GameData.getQualityName(template.getQuality());
                                                            }
                                                            case 8: {
                                                                return buffer.append(template.getWeight()).toString();
                                                            }
                                                            case 9: {
                                                                return buffer.append(template.getPrice()).toString();
                                                            }
                                                            case 10: {
                                                                return template.getEffectText();
                                                            }
                                                            case 11: {
                                                                return template.getTargetText();
                                                            }
                                                            case 12: {
                                                                return buffer.append(template.getRange()).toString();
                                                            }
                                                            case 13: {
                                                                return buffer.append(template.getHitRate()).toString();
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
                            case 1: {
                                CharacterDef playerDef;
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateFlag(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return playerDef.getName();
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
                                                    return playerDef.getTitle();
                                                }
                                                case 5: {
                                                    return playerDef.getCaption();
                                                }
                                                default: {
                                                    int n5 = 6 + playerDef.baseStats.length;
                                                    int n6 = n5 + playerDef.shortStats.length;
                                                    int n7 = n6 + playerDef.auxStats.length;
                                                    if (this.slot >= 6 && this.slot < n5) {
                                                        return buffer.append(playerDef.baseStats[this.slot - 6].value).toString();
                                                    }
                                                    if (this.slot >= n5 && this.slot < n6) {
                                                        return buffer.append(playerDef.shortStats[this.slot - n5]).toString();
                                                    }
                                                    if (this.slot >= n6 && this.slot < n7) {
                                                        return buffer.append(playerDef.auxStats[this.slot - n6]).toString();
                                                    }
                                                    if (this.slot == n7) {
                                                        return buffer.append(playerDef.getSkillCount()).toString();
                                                    }
                                                    if (this.slot == n7 + 1) {
                                                        return buffer.append(playerDef.getEquipCount()).toString();
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillAction playerAction;
                                            if ((playerAction = playerDef.getAction(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(playerAction.getLevel()).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(playerAction.getCost()).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(playerAction.getCooldown()).toString();
                                                    }
                                                    case 4: {
                                                        Upgrade upgrade;
                                                        if ((upgrade = playerAction.getUpgrade()) != null) {
                                                            return buffer.append(upgrade.getPower()).toString();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            SkillSet skillSet;
                                            if ((skillSet = playerDef.getSkillSet(argOne)) != null) {
                                                Modifier modifier = skillSet.getModifier(argTwo);
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(skillSet.level).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(skillSet.getCount()).toString();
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
                            case 3: {
                                ItemSlot itemSlot;
                                if ((itemSlot = MapView.itemSelector.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(GameMain.saveManager.getSpriteAt(itemSlot.unit.spriteIndex).getId()).toString();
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
                            case 4: {
                                BoardHolder boardHolder;
                                if ((boardHolder = TroopManager.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(boardHolder.board.sprite.getId()).toString();
                                                }
                                                case 1: {
                                                    return "\u662f";
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            CharacterStats characterStats;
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
                                                    ColorInfo color;
                                                    if ((color = GameMain.saveManager.getQualityColor(template.getQuality())) != null) {
                                                        return new StringBuffer().append("<\\c").append(color.code).append(">").append(template.getName()).toString();
                                                    }
                                                    return template.getName();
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
                                                    return template.getTypeName();
                                                }
                                                case 5: {
                                                    return GameData.getQualityName(template.getQuality());
                                                }
                                                case 6: {
                                                    return buffer.append(template.getWeight()).toString();
                                                }
                                                case 7: {
                                                    return buffer.append(template.getPrice()).toString();
                                                }
                                                case 8: {
                                                    return template.getEffectText();
                                                }
                                                case 9: {
                                                    return template.getTargetText();
                                                }
                                                case 10: {
                                                    return buffer.append(template.getRange()).toString();
                                                }
                                                case 11: {
                                                    return buffer.append(template.getArea()).toString();
                                                }
                                                case 12: {
                                                    return buffer.append(template.getDelay()).toString();
                                                }
                                                case 13: {
                                                    return buffer.append(template.getHitRate()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillAction groupAction;
                                            if ((groupAction = template.getAction(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return buffer.append(groupAction.getLevel()).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(groupAction.getCost()).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(groupAction.getCooldown()).toString();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(GameMain.saveManager.getSettings().resolveIndex(this)).toString();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                Equipment equip;
                                if (this.kind == GameMain.saveManager.getChildCount() + 1) {
                                    Position posData = GameMain.saveManager.getPosition(this.translateElement(n));
                                    if ((equip = posData.getTarget()) != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        ColorInfo color2;
                                                        if ((color2 = GameMain.saveManager.getQualityColor(equip.getQuality())) != null) {
                                                            return new StringBuffer().append("<\\c").append(color2.code).append(">").append(equip.getName()).toString();
                                                        }
                                                        return equip.getName();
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
                                                        return equip.getTypeName();
                                                    }
                                                    case 5: {
                                                        return GameData.getQualityName(equip.getQuality());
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
                                                        return buffer.append(GameMain.saveManager.getSettings().resolveIndex(this)).toString();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else if (this.kind == GameMain.saveManager.getChildCount() + 2) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return buffer.append(MapView.tracker.getStart(n)).toString();
                                                }
                                                case 1: {
                                                    return buffer.append(MapView.tracker.getEnd(n)).toString();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    Requirement req;
                                    if (this.external && !this.indexed) {
                                        req = GameMain.saveManager.getPosition(this.translateElement(n)).getLayerData();
                                    } else {
                                        req = GameMain.saveManager.getRequirement(this.kind - 1).get(n);
                                    }
                                    if (req != null) {
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        ColorInfo color3;
                                                        if ((color3 = GameMain.saveManager.getQualityColor(req.getQuality())) != null) {
                                                            buffer.append("<\\c");
                                                            buffer.append(color3.code);
                                                            buffer.append(">");
                                                            buffer.append(req.getName());
                                                            return buffer.toString();
                                                        }
                                                        return req.getName();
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
                                                        return req.getTypeName();
                                                    }
                                                    case 5: {
                                                        return GameData.getQualityName(req.getQuality());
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
                                                        return buffer.append(GameMain.saveManager.getSettings().resolveIndex(this)).toString();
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
                                Layout layout;
                                if ((layout = GameMain.saveManager.getLayout(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return layout.getName();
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
                                            if ((grid = layout.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return grid.getText();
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
                                                    return entities.getName();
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
                                                    return cluster.getName();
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
                                                    return listTable.getName();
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
                                            ListItem chara;
                                            if ((chara = listTable.getItem(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return chara.getText();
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
                                if ((upgrade = GameMain.saveManager.getUpgrade(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return upgrade.getName();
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
                                                    switch (GameMain.saveManager.getSlotKind(n)) {
                                                        case 0: {
                                                            Layout layout2;
                                                            Definition grid2;
                                                            if ((layout2 = GameMain.saveManager.getLayout(GameMain.saveManager.getSlotIndex(n))) != null && (grid2 = layout2.getItem(argOne)) != null) {
                                                                return grid2.getText();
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
                                                            ListItem chara2;
                                                            if ((listTable2 = GameMain.saveManager.getListTable(GameMain.saveManager.getSlotIndex(n))) != null && (chara2 = listTable2.getItem(argOne)) != null) {
                                                                return chara2.getText();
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
                    case 4: {
                        switch (this.kind) {
                            case 0: {
                                TextPair worldData;
                                if ((worldData = GameMain.saveManager.getHeaderLink(this.translateHeader(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return worldData.getName();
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
                                if ((menuData = GameMain.saveManager.getSwitchLink(this.translateHeader(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return menuData.getName();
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
                                if ((itemData = GameMain.saveManager.getSpriteLink(this.translateTable(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return itemData.getName();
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
                    case 5: {
                        switch (this.kind) {
                            case 0: {
                                Extended extraEntity = GameMain.saveManager.getExtended(n);
                                PieceSet skillPanel = GameMain.saveManager.getSettings().getPrimaryPanel(n);
                                if (extraEntity != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity.getName();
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
                                                    return buffer.append(extraEntity.count).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode;
                                            if (skillPanel != null && (skillNode = skillPanel.getNode(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        if (skillNode.hasCost()) {
                                                            return buffer.append(skillNode.getCost()).toString();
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
                                                        Equipment equip;
                                                        if ((equip = skillNode.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    ColorInfo color4;
                                                                    if ((color4 = GameMain.saveManager.getQualityColor(equip.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color4.code);
                                                                        buffer.append(">");
                                                                        buffer.append(equip.getName());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip.getName();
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
                                                                    return buffer.append(skillNode.getLabel()).toString();
                                                                }
                                                                case 9: {
                                                                    return GameData.getQualityName(equip.getQuality());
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
                                } else if (n == GameMain.saveManager.countTexts()) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 1: {
                                                    return buffer.append(GameMain.saveManager.getSettings().getPrimaryTotal()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode;
                                            if ((skillNode = GameMain.saveManager.getSettings().getPrimaryNode(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        if (skillNode.hasCost()) {
                                                            return buffer.append(skillNode.getCost()).toString();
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
                                                        Equipment equip2;
                                                        if ((equip2 = skillNode.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    ColorInfo color3;
                                                                    if ((color3 = GameMain.saveManager.getQualityColor(equip2.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color3.code);
                                                                        buffer.append(">");
                                                                        buffer.append(equip2.getName());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip2.getName();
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
                                                                    return GameData.getQualityName(equip2.getQuality());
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
                                AltExtended extraEntity2 = GameMain.saveManager.getAltExtended(n);
                                PieceSet skillPanel2 = GameMain.saveManager.getSettings().getSecondaryPanel(n);
                                if (extraEntity2 != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity2.getName();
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
                                                    return buffer.append(extraEntity2.count).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode3;
                                            if (skillPanel2 != null && (skillNode3 = skillPanel2.getNode(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode3.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        if (skillNode3.hasCost()) {
                                                            return buffer.append(skillNode3.getCost()).toString();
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
                                                        Equipment equip4;
                                                        if ((equip4 = skillNode3.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    ColorInfo color5;
                                                                    if ((color5 = GameMain.saveManager.getQualityColor(equip4.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color5.code);
                                                                        buffer.append(">");
                                                                        buffer.append(equip4.getName());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip4.getName();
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
                                                                    return GameData.getQualityName(equip4.getQuality());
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
                                } else if (n == GameMain.saveManager.countScenes()) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 1: {
                                                    return buffer.append(GameMain.saveManager.getSettings().getSecondaryTotal()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillNode skillNode2;
                                            if ((skillNode2 = GameMain.saveManager.getSettings().getSecondaryNode(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(skillNode2.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        if (skillNode2.hasCost()) {
                                                            return buffer.append(skillNode2.getCost()).toString();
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
                                                        Equipment equip3;
                                                        if ((equip3 = skillNode2.getTarget()) != null) {
                                                            switch (this.slot) {
                                                                case 4: {
                                                                    ColorInfo color2;
                                                                    if ((color2 = GameMain.saveManager.getQualityColor(equip3.getQuality())) != null) {
                                                                        buffer.append("<\\c");
                                                                        buffer.append(color2.code);
                                                                        buffer.append(">");
                                                                        buffer.append(equip3.getName());
                                                                        return buffer.toString();
                                                                    }
                                                                    return equip3.getName();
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
                                                                    return GameData.getQualityName(equip3.getQuality());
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
                    case 6: {
                        switch (this.kind) {
                            case 0: {
                                NamedTable table;
                                if ((table = GameMain.saveManager.getNamedTable(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return table.getName();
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
                                                    return buffer.append(table.buyRate).toString();
                                                }
                                                case 5: {
                                                    return buffer.append(table.sellRate).toString();
                                                }
                                                case 6: {
                                                    return buffer.append(table.getPositionCount()).toString();
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Position pose;
                                            if ((pose = table.getPosition(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return buffer.append(argOne).toString();
                                                    }
                                                    case 1: {
                                                        return buffer.append(pose.getAmount()).toString();
                                                    }
                                                    case 2: {
                                                        return buffer.append(pose.getTarget().getPrice() * table.buyRate / 1000).toString();
                                                    }
                                                    case 3: {
                                                        return buffer.append(pose.getTarget().getPrice() * table.sellRate / 1000).toString();
                                                    }
                                                    case 4: {
                                                        ColorInfo color;
                                                        if ((color = GameMain.saveManager.getQualityColor(pose.getTarget().getQuality())) != null) {
                                                            return new StringBuffer().append("<\\c").append(color.code).append(">").append(pose.getTarget().getName()).toString();
                                                        }
                                                        return pose.getTarget().getName();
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
                                                        return pose.getTarget().getTypeName();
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
                                if ((trigger = GameMain.saveManager.getTrigger(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return trigger.getName();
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
                                                    return buffer.append(trigger.value).toString();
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
                                extStats = GameMain.saveManager.getExtStats(n);
                                break;
                            }
                            case 1: {
                                extStats = GameMain.saveManager.getAltExtStats(n);
                                break;
                            }
                        }
                        if (extStats != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return extStats.getName();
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
                                            return buffer.append(extStats.baseValue).toString();
                                        }
                                        default: {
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
                                    Modifier counters;
                                    if ((counters = extStats.modifiers.getModifier(argOne)) != null) {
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
                    case 8: {
                        switch (this.slot) {
                            case 0: {
                                Level level;
                                if ((level = GameMain.mapScene.getLevelAt(EventData.spriteSet.index)) != null) {
                                    return level.getName();
                                }
                                return "\u65e0";
                            }
                            case 1: {
                                return buffer.append(GameMain.saveManager.getSettings().gold).toString();
                            }
                            case 2: {
                                return buffer.append(GameMain.saveManager.getSettings().score).toString();
                            }
                            case 3: {
                                return buffer.append(GameMain.saveManager.countSprites()).toString();
                            }
                            case 4: {
                                return buffer.append(GameMain.saveManager.countSounds()).toString();
                            }
                            case 5: {
                                return buffer.append(GameMain.saveManager.getFlagCount()).toString();
                            }
                            case 6: {
                                return buffer.append(GameMain.saveManager.countEntities()).toString();
                            }
                            default: {
                                int n5 = 7 + GameMain.saveManager.getChildCount();
                                if (this.slot >= 7 && this.slot < n5) {
                                    return buffer.append(GameMain.saveManager.getRequirement(this.slot - 7).getCount()).toString();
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
                                    return buffer.append(GameMain.saveManager.countActors()).toString();
                                }
                                if (this.slot == n5 + 8) {
                                    return buffer.append(GameMain.saveManager.countSpawns()).toString();
                                }
                                if (this.slot == n5 + 9) {
                                    return buffer.append(GameMain.saveManager.countPaths()).toString();
                                }
                                if (this.slot == n5 + 10) {
                                    return buffer.append(GameMain.saveManager.countEvents()).toString();
                                }
                                if (this.slot == n5 + 11) {
                                    return buffer.append(GameMain.saveManager.countTriggers()).toString();
                                }
                                if (this.slot == n5 + 12) {
                                    return buffer.append(GameMain.saveManager.countLinks()).toString();
                                }
                                if (this.slot == n5 + 13) {
                                    return buffer.append(GameMain.saveManager.countMarkers()).toString();
                                }
                                if (this.slot == n5 + 14) {
                                    return buffer.append(GameMain.saveManager.countTexts()).toString();
                                }
                                if (this.slot == n5 + 15) {
                                    return buffer.append(GameMain.saveManager.countScenes()).toString();
                                }
                                if (this.slot == n5 + 16) {
                                    return buffer.append(GameMain.saveManager.countAnims()).toString();
                                }
                                if (this.slot == n5 + 17) {
                                    return buffer.append(GameMain.saveManager.countParticles()).toString();
                                }
                                if (this.slot == n5 + 18) {
                                    return buffer.append(GameMain.saveManager.countDialogs()).toString();
                                }
                                if (this.slot == n5 + 19) {
                                    return buffer.append(GameMain.saveManager.countMenus()).toString();
                                }
                                if (this.slot == n5 + 20) {
                                    return buffer.append(GameMain.saveManager.getSettings().getEntryCount()).toString();
                                }
                                if (this.slot == n5 + 21) {
                                    return buffer.append(MapView.itemSelector.slots.size()).toString();
                                }
                                if (this.slot == n5 + 22) {
                                    return buffer.append(MapView.grid.cells.length).toString();
                                }
                                if (this.slot == n5 + 23) {
                                    return buffer.append(FightDataLoader.loadCount).toString();
                                }
                                if (this.slot == n5 + 24) {
                                    return MapView.highlight.getLabel();
                                }
                                if (this.slot == n5 + 25) {
                                    return buffer.append(MapView.tracker.getSize()).toString();
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 9: {
                        Catalog catalog;
                        if ((catalog = GameMain.partyManager.getEntry(n)) != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return catalog.title;
                                        }
                                        case 1: {
                                            buffer.append(catalog.current);
                                            buffer.append("/");
                                            buffer.append(catalog.total);
                                            return buffer.toString();
                                        }
                                        case 2: {
                                            buffer.append(catalog.hours);
                                            buffer.append(":");
                                            buffer.append(catalog.minutes);
                                            buffer.append(":");
                                            buffer.append(catalog.seconds);
                                            return buffer.toString();
                                        }
                                        case 3: {
                                            return catalog.description;
                                        }
                                        case 4: {
                                            return buffer.append(catalog.value).toString();
                                        }
                                        case 5: {
                                            return buffer.append(catalog.current).toString();
                                        }
                                        case 6: {
                                            return buffer.append(catalog.total).toString();
                                        }
                                        case 7: {
                                            return buffer.append(catalog.hours).toString();
                                        }
                                        case 8: {
                                            return buffer.append(catalog.minutes).toString();
                                        }
                                        case 9: {
                                            return buffer.append(catalog.seconds).toString();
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

        return "";
    }

    public final int resolveValue(boolean raw) {
        int n = this.indexed ? this.operand : FlagStore.getValue(this.operand);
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
                                            int n2 = levelData.baseStats.length;
                                            int n3 = n2 + levelData.shortStats.length;
                                            int n4 = n3 + levelData.auxStats.length;
                                            if (this.slot >= 0 && this.slot < n2) {
                                                if (raw) {
                                                    return slot.getTotal(this.slot);
                                                }
                                                return slot.totals[this.slot];
                                            }
                                            if (this.slot >= n2 && this.slot < n3) {
                                                return slot.shortTotals[this.slot - n2];
                                            }
                                            if (this.slot >= n3 && this.slot < n4) {
                                                return slot.auxTotals[this.slot - n3];
                                            }
                                            if (this.slot == n4) {
                                                return slot.getAmount();
                                            }
                                            if (this.slot == n4 + 1) {
                                                return slot.maxHp;
                                            }
                                            if (this.slot == n4 + 2) {
                                                return levelData.baseExp;
                                            }
                                            if (this.slot == n4 + 3) {
                                                return slot.maxLevel;
                                            }
                                            if (this.slot == n4 + 4) {
                                                return levelData.baseGold;
                                            }
                                            if (this.slot == n4 + 5) {
                                                return levelData.skills.length;
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    case 1: {
                                        SkillAction action;
                                        if (slot != null && (action = slot.getAction(argOne)) != null) {
                                            switch (this.slot) {
                                                case 1: {
                                                    return action.getLevel();
                                                }
                                                case 2: {
                                                    return action.cost;
                                                }
                                                case 3: {
                                                    return action.cooldown;
                                                }
                                                case 4: {
                                                    Upgrade upgrade;
                                                    if ((upgrade = action.getUpgrade()) != null) {
                                                        return upgrade.getPower();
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
                                                return levelData.getSkillLevel(argOne);
                                            }
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                    case 3: {
                                        switch (this.slot) {
                                            case 0: {
                                                return argOne;
                                            }
                                            default: {
                                                SkillNode node;
                                                SkillTemplate template;
                                                if ((template = (node = slot.getNode(argOne)).getGroupData()) != null) {
                                                    switch (this.slot) {
                                                        case 1: {
                                                            return slot.getNodeLevel(argOne);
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
                                                            return template.getElement();
                                                        }
                                                        case 6: {
                                                            return template.getKind();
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
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateFlag(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            int n5 = playerDef.baseStats.length;
                                            int n6 = n5 + playerDef.shortStats.length;
                                            int n7 = n6 + playerDef.auxStats.length;
                                            if (this.slot >= 0 && this.slot < n5) {
                                                return playerDef.baseStats[this.slot].value;
                                            }
                                            if (this.slot >= n5 && this.slot < n6) {
                                                return playerDef.shortStats[this.slot - n5];
                                            }
                                            if (this.slot >= n6 && this.slot < n7) {
                                                return playerDef.auxStats[this.slot - n6];
                                            }
                                            if (this.slot == n7) {
                                                return playerDef.skills.length;
                                            }
                                            if (this.slot == n7 + 1) {
                                                return playerDef.equips.length;
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillAction action;
                                            if ((action = playerDef.getAction(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return action.getLevel();
                                                    }
                                                    case 2: {
                                                        return action.cost;
                                                    }
                                                    case 3: {
                                                        return action.cooldown;
                                                    }
                                                    case 4: {
                                                        Upgrade upgrade;
                                                        if ((upgrade = action.getUpgrade()) != null) {
                                                            return upgrade.getPower();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            SkillSet skillSet;
                                            if ((skillSet = playerDef.getSkillSet(argOne)) != null) {
                                                Modifier modifier = skillSet.getModifier(argTwo);
                                                switch (this.slot) {
                                                    case 1: {
                                                        return skillSet.level;
                                                    }
                                                    case 2: {
                                                        return skillSet.entries.length;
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
                            case 3: {
                                ItemSlot itemSlot;
                                if ((itemSlot = MapView.itemSelector.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return GameMain.saveManager.getSpriteAt(itemSlot.unit.spriteIndex).getId();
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
                                                    return boardHolder.board.sprite.getId();
                                                }
                                                case 1: {
                                                    return 1;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            CharacterStats characterStats;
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
                                                    return template.getElement();
                                                }
                                                case 4: {
                                                    return template.getKind();
                                                }
                                                case 5: {
                                                    return template.getRange();
                                                }
                                                case 6: {
                                                    return template.getArea();
                                                }
                                                case 7: {
                                                    return template.getDelay();
                                                }
                                                case 8: {
                                                    return template.effects.length;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            SkillAction groupAction;
                                            if ((groupAction = template.getAction(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 1: {
                                                        return groupAction.getLevel();
                                                    }
                                                    case 2: {
                                                        return groupAction.cost;
                                                    }
                                                    case 3: {
                                                        return groupAction.cooldown;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return GameMain.saveManager.getSettings().resolveIndex(this);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                Equipment equip;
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
                                                        return GameMain.saveManager.getSettings().resolveIndex(this);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else if (this.kind == GameMain.saveManager.tiles.length + 2) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return MapView.tracker.getStart(n);
                                                }
                                                case 1: {
                                                    return MapView.tracker.getEnd(n);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    Requirement req;
                                    if (this.external && !this.indexed) {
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
                                                        return GameMain.saveManager.getSettings().resolveIndex(this);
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
                                            ListItem chara;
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
                                if ((upgrade = GameMain.saveManager.getUpgrade(this.translateSlot(n))) != null) {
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
                                LinkDef linkData;
                                if ((linkData = GameMain.saveManager.getHeaderLink(this.translateHeader(n))) != null) {
                                }
                                break;
                            }
                            case 1: {
                                LinkDef switchLink;
                                if ((switchLink = GameMain.saveManager.getSwitchLink(this.translateHeader(n))) != null) {
                                }
                                break;
                            }
                            case 2: {
                                SpriteLink spriteLink;
                                if ((spriteLink = GameMain.saveManager.getSpriteLink(this.translateTable(n))) != null) {
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        switch (this.kind) {
                            case 0: {
                                Extended extraEntity = GameMain.saveManager.getExtended(n);
                                PieceSet skillPanel = GameMain.saveManager.getSettings().getPrimaryPanel(n);
                                if (extraEntity != null && skillPanel != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity.count;
                                                }
                                                case 1: {
                                                    return skillPanel.getLevel();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            SkillNode skillNode;
                                            if ((skillNode = skillPanel.getNode(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return skillNode.getAmount();
                                                    }
                                                    case 2: {
                                                        return skillNode.getCost();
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
                                                        Equipment equip;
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
                                        SkillNode node = GameMain.saveManager.getSettings().getPrimaryNode(argOne);
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        BoardState board = GameMain.saveManager.getSettings();
                                                        int count = 0;
                                                        for (int i = 0; i < board.primaryGroups.length; i++) {
                                                            count += board.primaryGroups[i].pieces.length;
                                                        }
                                                        return count;
                                                    }
                                                    case 1: {
                                                        return GameMain.saveManager.getSettings().getPrimaryTotal();
                                                    }
                                                }
                                                break;
                                            }
                                            case 1: {
                                                if (node != null) {
                                                    switch (this.slot) {
                                                        case 0: {
                                                            return argOne;
                                                        }
                                                        case 1: {
                                                            return node.getAmount();
                                                        }
                                                        case 2: {
                                                            return node.getCost();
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
                                                            Equipment equip2;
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
                                Extended extraEntity2 = GameMain.saveManager.getAltExtended(n);
                                PieceSet skillPanel2 = GameMain.saveManager.getSettings().getSecondaryPanel(n);
                                if (extraEntity2 != null && skillPanel2 != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity2.count;
                                                }
                                                case 1: {
                                                    return skillPanel2.getLevel();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            SkillNode skillNode2;
                                            if ((skillNode2 = skillPanel2.getNode(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return skillNode2.getAmount();
                                                    }
                                                    case 2: {
                                                        return skillNode2.getCost();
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
                                                        Equipment equip3;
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
                                        SkillNode node2 = GameMain.saveManager.getSettings().getSecondaryNode(argOne);
                                        switch (this.mode) {
                                            case 0: {
                                                switch (this.slot) {
                                                    case 0: {
                                                        BoardState board2 = GameMain.saveManager.getSettings();
                                                        int count2 = 0;
                                                        for (int j = 0; j < board2.secondaryGroups.length; j++) {
                                                            count2 += board2.secondaryGroups[j].pieces.length;
                                                        }
                                                        return count2;
                                                    }
                                                    case 1: {
                                                        return GameMain.saveManager.getSettings().getSecondaryTotal();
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
                                                            return node2.getCost();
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
                                                            Equipment equip4;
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
                                if ((table = GameMain.saveManager.getNamedTable(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return table.buyRate;
                                                }
                                                case 1: {
                                                    return table.sellRate;
                                                }
                                                case 2: {
                                                    return table.positions.length;
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            Position pose;
                                            if ((pose = table.getPosition(argOne)) != null) {
                                                switch (this.slot) {
                                                    case 0: {
                                                        return argOne;
                                                    }
                                                    case 1: {
                                                        return pose.getAmount();
                                                    }
                                                    case 2: {
                                                        return pose.getTarget().getPrice() * table.buyRate / 1000;
                                                    }
                                                    case 3: {
                                                        return pose.getTarget().getPrice() * table.sellRate / 1000;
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
                                if ((trigger = GameMain.saveManager.getTrigger(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return trigger.value;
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
                                extStats = GameMain.saveManager.getExtStats(n);
                                break;
                            }
                            case 1: {
                                extStats = GameMain.saveManager.getAltExtStats(n);
                                break;
                            }
                        }
                        if (extStats != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return extStats.baseValue;
                                        }
                                        default: {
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
                                    Modifier counters;
                                    if ((counters = extStats.modifiers.getModifier(argOne)) != null) {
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
                                return EventData.spriteSet.index;
                            }
                            case 1: {
                                return GameMain.saveManager.getSettings().gold;
                            }
                            case 2: {
                                return GameMain.saveManager.getSettings().score;
                            }
                            case 3: {
                                return GameMain.saveManager.sprites.length;
                            }
                            case 4: {
                                return GameMain.saveManager.sounds.length;
                            }
                            case 5: {
                                return GameMain.saveManager.getFlagCount();
                            }
                            case 6: {
                                return GameMain.saveManager.countEntities();
                            }
                            default: {
                                int n5 = 7 + GameMain.saveManager.tiles.length;
                                if (this.slot >= 7 && this.slot < n5) {
                                    return GameMain.saveManager.getRequirement(this.slot - 7).entries.length;
                                }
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
                                        return MapView.itemSelector.slots.size();
                                    }
                                    if (this.slot == n5 + 22) {
                                        return MapView.grid.cells.length;
                                    }
                                    if (this.slot == n5 + 23) {
                                        return FightDataLoader.loadCount;
                                    }
                                    if (this.slot == n5 + 24) {
                                        Highlight highlight = MapView.highlight;
                                        switch (highlight.selKind) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 5:
                                            case 6: {
                                                if (highlight.hasTarget) {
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
                                        return MapView.tracker.records.size();
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 9: {
                        Catalog catalog;
                        if ((catalog = GameMain.partyManager.getEntry(n)) != null) {
                            switch (this.mode) {
                                case 0: {
                                    switch (this.slot) {
                                        case 0: {
                                            return catalog.value;
                                        }
                                        case 1: {
                                            return catalog.current;
                                        }
                                        case 2: {
                                            return catalog.total;
                                        }
                                        case 3: {
                                            return catalog.hours;
                                        }
                                        case 4: {
                                            return catalog.minutes;
                                        }
                                        case 5: {
                                            return catalog.seconds;
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    IntList history = argOne >= 0 && argOne < catalog.histories.length ? catalog.histories[argOne] : null;
                                    if (history != null) {
                                        switch (this.slot) {
                                            case 0: {
                                                return argOne;
                                            }
                                            case 1: {
                                                return history.size;
                                            }
                                            case 2: {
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
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateFlag(n))) != null) {
                                }
                                break;
                            }
                        }
                        break;
                    }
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
                                                        return grid.getValue();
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
                                        int resolved = this.translateSlot(n);
                                        switch (this.slot) {
                                            case 0: {
                                                return resolved;
                                            }
                                            case 1: {
                                                switch (GameMain.saveManager.getSlotKind(resolved)) {
                                                    case 0: {
                                                        Layout layout2;
                                                        Definition grid2;
                                                        if ((layout2 = GameMain.saveManager.getLayout(GameMain.saveManager.getSlotIndex(resolved))) != null && (grid2 = layout2.getItem(argOne)) != null) {
                                                            return grid2.getValue();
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
        return -1;
    }

    public final boolean isValid() {
        int n = this.indexed ? this.operand : FlagStore.getValue(this.operand);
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
                                if ((slot = GameMain.saveManager.getSettings().getZone(this.translateIndex(n))) != null) {
                                    switch (this.mode) {
                                        case 1: {
                                            switch (this.slot) {
                                                case 1: {
                                                    SkillAction action;
                                                    Object upgradeData;
                                                    if ((action = slot.getAction(n2)) != null && (upgradeData = action.getParam(4)) != null) {
                                                        int[] v = slot.totals;
                                                        StatModifiers levels = (StatModifiers) upgradeData;
                                                        StatRequirement[] slotMods;
                                                        if (levels != null && (slotMods = levels.getRequirements()) != null) {
                                                            // every enabled stat requirement must be met by the current totals
                                                            for (int i = 0; i < slotMods.length; ++i) {
                                                                StatRequirement mod = slotMods[i];
                                                                StatRules rules;
                                                                if (mod.enabled && (rules = GameMain.saveManager.statRules).hasStat(mod.statIndex)) {
                                                                    int threshold;
                                                                    if (mod.relative) {
                                                                        int base = TextFormula.evaluate(v, null, rules.getFormula(mod.statIndex));
                                                                        threshold = base * mod.amount / 1000;
                                                                    } else {
                                                                        threshold = mod.amount;
                                                                    }
                                                                    if (v[mod.statIndex] < threshold) {
                                                                        return false;
                                                                    }
                                                                }
                                                            }
                                                            return true;
                                                        }
                                                        return true;
                                                    }
                                                    return false;
                                                }
                                                case 3: {
                                                    return true;
                                                }
                                                case 4: {
                                                    return slot.canUseNode(n2);
                                                }
                                                case 2: {
                                                    SkillAction action;
                                                    if ((action = slot.getAction(n2)) != null) {
                                                        switch (action.getFlag(0)) {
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
                                if ((itemSlot = MapView.itemSelector.getSlot(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return itemSlot.unit.isActive();
                                                }
                                                case 1: {
                                                    return itemSlot.unit.isAlive();
                                                }
                                                case 2: {
                                                    return itemSlot.unit.isMoving();
                                                }
                                                case 3: {
                                                    return itemSlot.unit.isAttacking();
                                                }
                                                case 4: {
                                                    return itemSlot.unit.isCasting();
                                                }
                                                case 5: {
                                                    return itemSlot.unit.isVisible();
                                                }
                                                case 6: {
                                                    return itemSlot.unit.isSelected();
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
                                                    return boardHolder.board.isActive();
                                                }
                                                case 1: {
                                                    return boardHolder.board.isAlive();
                                                }
                                                case 2: {
                                                    return boardHolder.board.isMoving();
                                                }
                                                case 3: {
                                                    return boardHolder.board.isAttacking();
                                                }
                                                case 4: {
                                                    return boardHolder.board.isCasting();
                                                }
                                                case 5: {
                                                    return boardHolder.board.isVisible();
                                                }
                                                case 6: {
                                                    return boardHolder.board.isSelected();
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
                                Position position = GameMain.saveManager.getPosition(this.translateElement(n));
                                Equipment equipment;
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
                                Equipment equip2;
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
                                                            return req4.isSellable();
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
                                    if (this.external && !this.indexed) {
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
                                                    case 3: {
                                                        return true;
                                                    }
                                                    case 4: {
                                                        return req5.isSellable();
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
                                if ((skillPanel = GameMain.saveManager.getSettings().getPrimaryPanel(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return skillPanel.isComplete();
                                                }
                                                case 1: {
                                                    return skillPanel.isUnlocked();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            Position skillNode;
                                            if ((skillNode = skillPanel.getNode(n2)) != null) {
                                                Equipment gearData;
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
                                                            return req6.isSellable();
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
                                if (n == GameMain.saveManager.texts.length) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    BoardState board = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board.primaryGroups.length; i++) {
                                                        if (!board.primaryGroups[i].isComplete()) {
                                                            return false;
                                                        }
                                                    }
                                                    return true;
                                                }
                                                case 1: {
                                                    BoardState board = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board.primaryGroups.length; i++) {
                                                        if (!board.primaryGroups[i].isUnlocked()) {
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
                                            if ((node = GameMain.saveManager.getSettings().getPrimaryNode(n2)) != null) {
                                                Equipment gearData2;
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
                                                            return req7.isSellable();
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
                                if ((skillPanel2 = GameMain.saveManager.getSettings().getSecondaryPanel(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return skillPanel2.isComplete();
                                                }
                                                case 1: {
                                                    return skillPanel2.isUnlocked();
                                                }
                                            } break;
                                        }
                                        case 1: {
                                            Position skillNode2;
                                            if ((skillNode2 = skillPanel2.getNode(n2)) != null) {
                                                Equipment gearData3;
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
                                                            return req8.isSellable();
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
                                if (n == GameMain.saveManager.scenes.length) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    BoardState board2 = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board2.secondaryGroups.length; i++) {
                                                        if (!board2.secondaryGroups[i].isComplete()) {
                                                            return false;
                                                        }
                                                    }
                                                    return true;
                                                }
                                                case 1: {
                                                    BoardState board2 = GameMain.saveManager.getSettings();
                                                    for (int i = 0; i < board2.secondaryGroups.length; i++) {
                                                        if (!board2.secondaryGroups[i].isUnlocked()) {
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
                                            if ((node2 = GameMain.saveManager.getSettings().getSecondaryNode(n2)) != null) {
                                                Equipment gearData4;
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
                                                            return req9.isSellable();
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
                                return GameMain.saveManager.getSettings().finished;
                            }
                            case 1: {
                                Selector itemHighlight = MapView.itemSelector;
                                for (int i = 0; i < itemHighlight.slots.size(); ++i) {
                                    ItemSlot itemSlot4;
                                    if (!(itemSlot4 = (ItemSlot) itemHighlight.slots.elementAt(i)).unit.isDone()) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                            case 2: {
                                return TroopManager.allDone();
                            }
                            case 3: {
                                return Device.isNoLevel();
                            }
                        }
                        break;
                    }
                    case 9: {
                        Catalog catalog = GameMain.partyManager.getEntry(n);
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

    public final short getWord() {
        int n = this.indexed ? this.operand : FlagStore.getValue(this.operand);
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
                                if ((playerDef = GameMain.saveManager.getCharacter(this.translateFlag(n))) != null) {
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
                                Equipment groupData;
                                if ((groupData = position.getGroupData()) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return groupData.getSlotId(0);
                                                }
                                                case 1: {
                                                    return groupData.getSlotId(1);
                                                }
                                                case 2: {
                                                    return groupData.getAmount();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                Equipment equip2;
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
                                                        return equip2.getAmount();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else if (this.kind != GameMain.saveManager.tiles.length + 2) {
                                    Equipment req8;
                                    if (this.external && !this.indexed) {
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
                                                        return req8.getAmount();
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
                                                    return upgrade.getType();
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
                                                    return grpUpgrade.getType();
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
                                                    return trgUpgrade.getType();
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
                                                    return listTable.getType();
                                                }
                                                case 2: {
                                                    ListItem itemData;
                                                    if ((itemData = listTable.getItem(n2)) != null) {
                                                        return itemData.getValue();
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
                                if ((npcUpgrade = GameMain.saveManager.getUpgrade(this.translateSlot(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return npcUpgrade.getType();
                                                }
                                                case 2: {
                                                    ListTable listTable2;
                                                    ListItem itemData2;
                                                    if (GameMain.saveManager.getSlotKind(n) == 3 && (listTable2 = GameMain.saveManager.getListTable(GameMain.saveManager.getSlotIndex(n))) != null && (itemData2 = listTable2.getItem(n2)) != null) {
                                                        return itemData2.getValue();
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
                                LinkDef linkData;
                                if ((linkData = GameMain.saveManager.getHeaderLink(this.translateHeader(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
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
                                LinkDef switchLink;
                                if ((switchLink = GameMain.saveManager.getSwitchLink(this.translateHeader(n))) != null) {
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
                                if ((spriteLink = GameMain.saveManager.getSpriteLink(this.translateTable(n))) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return spriteLink.linkA;
                                                }
                                                case 1: {
                                                    return spriteLink.linkB;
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
                                if ((extraEntity = GameMain.saveManager.getExtended(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity.typeId;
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
                                if ((extraEntity2 = GameMain.saveManager.getAltExtended(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return extraEntity2.typeId;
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
                                if ((table = GameMain.saveManager.getNamedTable(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return table.typeId;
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
                                if ((trigger = GameMain.saveManager.getTrigger(n)) != null) {
                                    switch (this.mode) {
                                        case 0: {
                                            switch (this.slot) {
                                                case 0: {
                                                    return trigger.typeId;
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
        return -1;
    }

    public final int getGroup() {
        return this.group;
    }

    public final int getKind() {
        return this.kind;
    }

    public final boolean isExternal() {
        return this.external;
    }

    public final int getMode() {
        return this.mode;
    }
}
