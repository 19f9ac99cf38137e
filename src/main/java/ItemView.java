/**
 * Character stats built from the save manager's enemy at idx, which is also kept as enemy.
 */
public final class ItemView extends CharacterStats {
    public CharacterDef enemy;

    public ItemView(int idx) {
        super(GameMain.saveManager.getEnemyAt(idx));
        enemy = GameMain.saveManager.getEnemyAt(idx);
    }
}
