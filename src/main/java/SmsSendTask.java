/**
 * Background thread that sends the dialog's chosen message (number and text from getChoices)
 * through SmsSender and records the outcome in the dialog state: 1 when the send returns status 0,
 * and 2 for every other status.
 */
final class SmsSendTask extends Thread
{
    private OrderDialog context = null;

    SmsSendTask(OrderDialog context)
    {
        this.context = context;
    }

    public final void run()
    {
        switch (SmsSender.sendSms(OrderDialog.getChoices(context)[0], OrderDialog.getChoices(context)[1]))
        {
        case 0:
            OrderDialog.setState(context, 1);

            // A successful send increments the item's counter until one more send would reach the
            // required count. With 3 required, counts 0 and 1 are incremented and the third
            // success removes the record. Completion then credits the purchase: item 1 sets the
            // paid flag and adds 4, while other items log a timestamped name and add 2.
            if (OrderDialog.getRequiredCount(context) > 1 + GameMain.payInfo.getCount(OrderDialog.getItemId(context)))
            {
                GameMain.payInfo.increment(OrderDialog.getItemId(context));
            }
            else
            {
                GameMain.payInfo.removeRecord(OrderDialog.getItemId(context));

                if (OrderDialog.getItemId(context) == 1)
                {
                    GameMain.payInfo.paid = true;
                    GameMain.payInfo.setAccountName(GameUtil.getTimestamp());
                    GameMain.payInfo.addAmount(4);
                }
                else
                {
                    GameMain.payInfo.addName(("\u8d2d\u4e70\u9053\u5177" + "_" + GameUtil.getTimestamp()));
                    GameMain.payInfo.addAmount(2);
                }
            }

            // Saved only after a successful send; a failure changes nothing but the dialog state.
            GameMain.payInfo.save();
            break;

        case 1:
            OrderDialog.setState(context, 2);
            break;

        case 2:
            OrderDialog.setState(context, 2);
            break;

        case 3:
            OrderDialog.setState(context, 2);
            break;

        default:
            OrderDialog.setState(context, 2);
            break;
        }
    }
}
