public final class ItemView extends CharacterStats {
    public CharacterDef view;

    public ItemView(int idx) {
        super(GameMain.saveManager.getSoundAt(idx));
        view = GameMain.saveManager.getSoundAt(idx);
    }
}
