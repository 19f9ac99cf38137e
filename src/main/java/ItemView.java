public final class ItemView extends CharacterStats {
    public CharacterDef view;

    public ItemView(int idx) {
        super(GameMain.saveManager.getItemData(idx));
        view = GameMain.saveManager.getItemData(idx);
    }
}
