/**
 * Catalog holds a titled record stamped with date and time parts, and buildEntries creates one
 * IntList for each settings entry. The level of each entry selects a LevelSlot. That slot's index
 * and its totals are copied in, one total for each configured index and in config order. When no
 * indices are configured, each values array is empty.
 */
public final class Catalog
{
    public short index;
    public String title;
    public String description;

    public short year;
    public byte month;
    public byte day;

    public byte hour;
    public byte minute;
    public byte second;

    public IntList[] entries;

    public final void buildEntries()
    {
        entries = new IntList[GameMain.saveManager.getSettings().entries.size()];

        for (int i = 0; i < GameMain.saveManager.getSettings().entries.size(); i++)
        {
            TileState element = GameMain.saveManager.getSettings().getEntry(i);
            LevelSlot slot = GameMain.saveManager.getSettings().getZone(element.level);

            entries[i] = new IntList(this);
            entries[i].characterIndex = slot.index;

            int length = GameMain.saves.config.indices == null ? 0 : GameMain.saves.config.indices.length;
            entries[i].values = new int[length];

            for (int j = 0; j < entries[i].values.length; j++)
            {
                int stat = slot.getTotalAt(GameMain.saves.config.indices[j]);

                entries[i].values[j] = stat;
            }
        }
    }
}
