//-# Ignore
public final class Catalog
{
    public short index;
    public String title;
    public String description;

    public short cost;
    public byte rank;
    public byte tier;

    public byte weight;
    public byte slot;
    public byte flags;

    public IntList[] entries;

    public final void buildEntries()
    {
        entries = new IntList[GameContext.saveManager.getDatabase().elements.size()];

        for (int i = 0; i < GameContext.saveManager.getDatabase().elements.size(); i++)
        {
            TileState element = GameContext.saveManager.getDatabase().getElement(i);
            LevelSlot slot = GameContext.saveManager.getDatabase().getLevelSlot(element.level);

            entries[i] = new IntList(this);
            entries[i].count = slot.index;

            int length = GameContext.partyManager.members.ids == null ? 0 : GameContext.partyManager.members.ids.length;
            entries[i].values = new int[length];

            for (int j = 0; j < entries[i].values.length; j++)
            {
                int stat = slot.getStat(GameContext.partyManager.members.ids[j]);

                entries[i].values[j] = stat;
            }
        }
    }
}
