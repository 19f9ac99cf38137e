public final class Equipment {
    public byte kind;
    public ViewSlot view;
    public Animation logic;
    public NodeTree script;

    /**
     * The view is bound to the owning actor; script stays null here.
     */
    public Equipment(Actor2 actor) {
        view = new ViewSlot(actor);
        logic = new Animation(); // 动画引用
    }
}
