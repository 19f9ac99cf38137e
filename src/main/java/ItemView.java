public final class ItemView extends CharacterStats {
    public CharacterDef view;

    public ItemView(int idx) {
        super(Game.saveManager.getItemData(idx));
        view = Game.saveManager.getItemData(idx);
    }
}
