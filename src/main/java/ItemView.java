public final class ItemView extends CharacterStats {
    public CharacterDef view;

    public ItemView(int idx) {
        super(GameMain.saveManager.getEnemyAt(idx));
        view = GameMain.saveManager.getEnemyAt(idx);
    }
}
