import javax.microedition.midlet.MIDlet;

// 短信购买对话框：所购道具、应发短信、提示文字和发送状态（-1 未发送，0 发送中，1 成功，2 失败）
public final class OrderDialog {
    // the operator's service number that the order messages go to
    private static final String NUMBER = "10666000";

    public MIDlet midlet;
    private String[] choices = null;   // number and text of the message to send
    private boolean awaitingConfirm = false;
    private int itemId = -1;
    private int count = 0;             // messages still to send
    private int requiredCount = 0;     // messages the item costs in all
    private String text = "";
    private int status = -1;

    public OrderDialog(MIDlet midlet) {
        this.midlet = midlet;
    }

    // opens the dialog for a new order
    public final void show() {
        choices = null;
        awaitingConfirm = false;
        count = 0;
        refresh();
    }

    // clears the result of the last sending
    public final void refresh() {
        text = "";
        status = -1;
    }

    public final String[] buildChoices(int item, int price) {
        requiredCount = Device.getChannel() == 0 ? price / 2 : 1;
        return new String[] { NUMBER, new StringBuffer(String.valueOf(GameMain.gameTitle)).append("_").append(item).toString() };
    }

    static void setChoices(OrderDialog dialog, String[] choices) {
        dialog.choices = choices;
    }

    static String[] getChoices(OrderDialog dialog) {
        return dialog.choices;
    }

    static void setAwaitingConfirm(OrderDialog dialog, boolean awaiting) {
        dialog.awaitingConfirm = awaiting;
    }

    static boolean isSendable(OrderDialog dialog) {
        return dialog.awaitingConfirm && dialog.choices != null;
    }

    static void setItemId(OrderDialog dialog, int item) {
        dialog.itemId = item;
    }

    static int getItemId(OrderDialog dialog) {
        return dialog.itemId;
    }

    static void setCount(OrderDialog dialog, int count) {
        dialog.count = count;
    }

    static int getCount(OrderDialog dialog) {
        return dialog.count;
    }

    static int getRequiredCount(OrderDialog dialog) {
        return dialog.requiredCount;
    }

    static void setText(OrderDialog dialog, String text) {
        dialog.text = text;
    }

    static String getText(OrderDialog dialog) {
        return dialog.text;
    }

    static void setState(OrderDialog dialog, int status) {
        dialog.status = status;
    }

    static int getStatus(OrderDialog dialog) {
        return dialog.status;
    }
}
