/**
 * Adapts an OrderDialog to the Widget interface for paid SMS orders. setValue builds the choices
 * and, when some exist, the prompt: item 1 costs 4 yuan, anything else 2. On channel 0 the order
 * needs one 2-yuan message per 2 yuan. For a 4-yuan order, the messages the payment record already
 * counts are subtracted from the 2 needed. Other channels always send one message. reset starts an
 * SmsSendTask when the dialog is sendable and sets state 0, otherwise it sets state 2. One
 * specific label launches a link thread before refreshing.
 */
public final class SmsController implements Widget {
    final OrderDialog dialog;

    public SmsController(OrderDialog temp) {
        this.dialog = temp;
    }

    public final void activate() {
        dialog.show();
    }

    public final void setLabel(String text) {
        if (text.equals("qqhome")) {
            String url = Device.getUrl();
            new PlatformLinkThread(this, url).start();
        }
        dialog.refresh();
    }

    public final void setValue(int temp) {
        int limit = 2;
        if (temp == 1) {
            limit = 4;
        } else {
            limit = 2;
        }
        OrderDialog.setChoices(dialog, null);
        OrderDialog.setChoices(dialog, dialog.buildChoices(temp, limit));
        if (OrderDialog.getChoices(dialog) != null) {
            OrderDialog.setAwaitingConfirm(dialog, true);
            OrderDialog.setItemId(dialog, temp);
            if (Device.getChannel() == 0) {
                OrderDialog.setCount(dialog, limit / 2);
                OrderDialog.setText(dialog, new StringBuffer("需信息费").append(limit).append("元\n需发送").append(OrderDialog.getCount(dialog)).append("条短信\n2元/条（不含通信费）\n").toString());
                if (OrderDialog.getCount(dialog) <= 1) {
                    String msg = OrderDialog.getText(dialog);
                    OrderDialog.setText(dialog, new StringBuffer(String.valueOf(msg)).append("是否发送").toString());
                    return;
                }
                int temp1 = GameMain.payInfo.getCount(temp);
                OrderDialog.setCount(dialog, OrderDialog.getCount(dialog) - temp1);
                String msg2 = OrderDialog.getText(dialog);
                OrderDialog.setText(dialog, new StringBuffer(String.valueOf(msg2)).append("您已发送").append(temp1).append("条短信，还需发送").append(OrderDialog.getCount(dialog)).append("条短信").toString());
                return;
            }
            OrderDialog.setCount(dialog, 1);
            OrderDialog.setText(dialog, new StringBuffer("需信息费").append(limit).append("元\n需发送1条短信\n").append(limit).append("元/条（不含通信费）\n是否发送").toString());
        }
    }

    public final int getValue() {
        return OrderDialog.getCount(dialog);
    }

    public final void reset() {
        if (OrderDialog.isSendable(dialog)) {
            OrderDialog.setState(dialog, 0);
            SmsSendTask temp = new SmsSendTask(dialog);
            temp.start();
            return;
        }
        OrderDialog.setState(dialog, 2);
    }

    public final int getStatus() {
        return OrderDialog.getStatus(dialog);
    }

    public final String getText() {
        return OrderDialog.getText(dialog);
    }
}
