import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import compat.Connector;

public final class SmsSender
{
    public static boolean sending = false;

    public static byte sendSms(String phoneNumber, String msg)
    {
        MessageConnection conn = null;
        byte state = 0;
        int status = 0;
        String url = "sms://" + phoneNumber;

        try
        {
            sending = true;
            state = 1;
            conn = (MessageConnection)Connector.open(url);
            TextMessage message = (TextMessage)conn.newMessage("text");
            message.setPayloadText(msg);
            state = 2;
            conn.send(message);
            conn.close();
            conn = null;
            status = 0;
        }
        catch (SecurityException se)
        {
            // state records how far the attempt got: 1 while opening and building the message, 2
            // once sending has begun.
            if (state == 1)
            {
                status = 3;
            }
            else
            {
                status = 1;
            }
        }
        catch (IOException io)
        {
            status = 2;
            io.printStackTrace();
        }
        catch (Exception e)
        {
            status = 2;
            e.printStackTrace();
        }
        finally
        {
            // Closes the connection if an exception left it open; errors while closing are only
            // printed.
            try
            {
                if (conn != null)
                {
                    conn.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Cleared after the finally block, so it resets after success and after each caught
        // exception.
        sending = false;
        return (byte)status;
    }
}
