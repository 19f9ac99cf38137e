/*
 * Loads an optional list of item rules and applies them to a Vector of ItemSlot4 entries, adding
 * or removing slots by type. load must run first. Until it does, or when its presence flag was
 * false, the rule array stays null and applyItems changes nothing.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ItemList {
	private Rule[] items;

	public final void load(DataInputStream stream) throws IOException {
		boolean present = stream.readBoolean();
		if (present) {
			byte count = stream.readByte();
			this.items = new Rule[count];

			for (int i = 0; i < count; ++i) {
				this.items[i] = new Rule();
				this.items[i].type = stream.readByte();
				this.items[i].negated = stream.readBoolean();
				this.items[i].chance = stream.readBoolean();
				if (this.items[i].chance) {
					this.items[i].threshold = stream.readShort();
				}
			}
		}

	}

	/**
	 * Returns true when any slot was added or removed. A chance rule passes when nextRandom() %
	 * 1000 is below its threshold, so a threshold of 250 passes rolls 0 to 249.
	 */
	public static boolean applyItems(Vector vector, short[] ss, ItemList list) {
		if (list == null) {
			return false;
		} else {
			Rule[] rules = list.items;
			boolean changed = false;
			if (rules != null) {
				for (int i = 0; i < rules.length; ++i) {
					Rule rule = rules[i];
					if (!rule.negated) {
						if ((!rule.chance || GameUtil.nextRandom() % 1000 < rule.threshold)
								&& (rule.type < GameMain.saveManager.triggers.length || ss == null
										|| GameUtil.nextRandom()
												% 1000 >= ss[rule.type - GameMain.saveManager.triggers.length])) {
							// Types at or past the trigger count also need a second roll, checked
							// against ss at the type minus that count. A slot of the same type is
							// removed first, so the type ends up once, at the end.
							for (int j = 0; j < vector.size(); ++j) {
								if (((ItemSlot4) vector.elementAt(j)).index == rule.type) {
									vector.removeElementAt(j);
									break;
								}
							}

							vector.addElement(new ItemSlot4(rule.type));
							changed = true;
						}
					} else if (!rule.chance || GameUtil.nextRandom() % 1000 < rule.threshold) {
						for (int j = 0; j < vector.size(); ++j) {
							if (((ItemSlot4) vector.elementAt(j)).index == rule.type) {
								vector.removeElementAt(j);
								changed = true;
								break;
							}
						}
					}
				}

				return changed;
			} else {
				return false;
			}
		}
	}
}
