/*
 * Stand-in for the phone's SMS channel, which SmsSender opens with "sms://" + number to
 * send its payment message. Billing is not rebuilt here: the channel answers unpaid, so
 * send() fails as a network that refuses the message would, and nothing is delivered.
 * Only a test's own call to setDelivering(true) makes it deliver.
 */
package compat;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class Connector {
    private static boolean delivering = false;

    private Connector() {
    }

    public static void setDelivering(boolean deliver) {
        delivering = deliver;
    }

    public static Object open(String url) throws IOException {
        if (!url.startsWith("sms://")) {
            throw new IOException("not an SMS address: " + url);
        }
        return new SmsConnection(url.substring(6));
    }

    private static final class SmsConnection implements MessageConnection {
        private final String number;
        private boolean closed;

        SmsConnection(String number) {
            this.number = number;
        }

        public Message newMessage(String type) {
            return newMessage(type, "sms://" + number);
        }

        public Message newMessage(String type, String address) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("only text messages: " + type);
            }
            return new SmsText(address);
        }

        /**
         * Always one segment in this stub. The real MessageConnection counts segments from the
         * message's content and gives 0 for a message it cannot send.
         */
        public int numberOfSegments(Message message) {
            return 1;
        }

        public Message receive() throws IOException {
            throw new IOException("this channel only sends");
        }

        public void send(Message message) throws IOException {
            if (closed) {
                throw new IOException("connection closed");
            }
            if (!delivering) {
                throw new IOException("message refused by the network");
            }
            if (((TextMessage) message).getPayloadText() == null) {
                throw new IOException("empty message");
            }
        }

        public void setMessageListener(MessageListener listener) throws IOException {
            throw new IOException("this channel only sends");
        }

        public void close() {
            closed = true;
        }
    }

    private static final class SmsText implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        SmsText(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }
    }
}
