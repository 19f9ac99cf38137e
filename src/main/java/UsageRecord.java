/*
 * Keeps a purchase record and writes it to a record store: a paid flag, account name, total
 * amount, a list of names and per-item counts. Counts are Size2 pairs, with width as the item id
 * and height as the count.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class UsageRecord {
    public boolean paid = false;
    public String accountName = "";
    public int amount = 0;

    public Vector names = new Vector();
    public Vector records = new Vector();
    
    public final int getCount(int itemId) {
        for (int i = 0; i < records.size(); i++) {
            Size2 si = (Size2) records.elementAt(i);

            if (itemId == si.width) {
                return si.height;
            }
        }
        return 0;
    }

    /**
     * Adds one to an item's count, creating it at 1 on first use; two calls for item 7 give
     * getCount(7) of 2.
     */
    public final void increment(int itemId) {
        for (int i = 0; i < records.size(); i++) {
            Size2 si = (Size2) records.elementAt(i);

            if (itemId == si.width) {
                si.height++;
                return;
            }
        }

        Size2 si = new Size2(this);
        si.width = itemId;
        si.height = 1;

        records.addElement(si);
    }

    public final void removeRecord(int itemId) {
        for (int i = 0; i < records.size(); i++) {
            if (itemId == ((Size2) records.elementAt(i)).width) {
                records.removeElementAt(i);
                return;
            }
        }
    }

    public final void setAccountName(String name) {
        this.accountName = name;
    }

    public final void addName(String name) {
        names.addElement(name);
    }

    public final void addAmount(int revenue) {
        this.amount += revenue;
    }

    public final void save() {
        // The store name is the game title plus _payInfo.
        final String USER_STORE_NAME = GameMain.gameTitle + "_" + "payInfo";

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeUTF("示例工作室_" + GameMain.gameTitle + "_本机用户消费记录：");

            dos.writeInt(4403776);

            dos.writeBoolean(paid);
            dos.writeUTF(accountName);
            dos.writeInt(amount);

            dos.writeShort(names.size());
            for (int i = 0; i < names.size(); i++) {
                dos.writeUTF((String) names.elementAt(i));
            }

            // Ids and counts are written as shorts, so values beyond 16 bits do not survive.
            dos.writeShort(records.size());
            for (int i = 0; i < records.size(); i++) {
                Size2 si = (Size2) records.elementAt(i);

                dos.writeShort(si.width);
                dos.writeShort(si.height);
            }

            byte[] userData = baos.toByteArray();

            SaveManager.writeStore(userData, USER_STORE_NAME);

            dos.close();
            baos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
