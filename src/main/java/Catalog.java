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
        entries = new IntList[GameMain.saveManager.getDatabase().elements.size()];

        for (int i = 0; i < GameMain.saveManager.getDatabase().elements.size(); i++)
        {
            TileState element = GameMain.saveManager.getDatabase().getElement(i);
            LevelSlot slot = GameMain.saveManager.getDatabase().getLevelSlot(element.level);

            entries[i] = new IntList(this);
            entries[i].count = slot.index;

            int length = GameMain.partyManager.members.ids == null ? 0 : GameMain.partyManager.members.ids.length;
            entries[i].values = new int[length];

            for (int j = 0; j < entries[i].values.length; j++)
            {
                int stat = slot.getStat(GameMain.partyManager.members.ids[j]);

                entries[i].values[j] = stat;
            }
        }
    }
}
