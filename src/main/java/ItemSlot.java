/**
 * Pairs the settings' zone for a level with a quantity that starts at -1.
 */
public final class ItemSlot {
    public LevelSlot template;
    public byte quantity;

    public ItemSlot(ObjectList owner, int level) {
        template = GameMain.saveManager.getSettings().getZone(level);
        quantity = -1;
    }
}
