// Stand-in for the phone's SMS radio: MicroEmulator opens sms:// through this class. send prints the
// number, the port and the payload in hex, and refuses an address with no number as a network would.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public javax.microedition.io.Connection open(String url) {
        address = url.substring("sms://".length());
        return this;
    }

    public Message newMessage(String type) {
        // The type argument is ignored and a binary message is always returned, unlike WMA, which
        // gives a text message for the text type.
        return new Binary();
    }

    public Message newMessage(String type, String to) {
        return new Binary();
    }

    /**
     * Fixed at 1, whereas WMA counts the segments the payload needs.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receive not supported");
    }

    public void send(Message message) throws IOException {
        int colon = address.indexOf(':');
        if (colon <= 0) {
            throw new IOException("no number: " + address);
        }
        StringBuffer hex = new StringBuffer();
        byte[] payload = ((BinaryMessage) message).getPayloadData();
        for (int i = 0; i < payload.length; i++) {
            hex.append(Integer.toHexString(0x100 | payload[i] & 0xff).substring(1));
        }
        System.out.println("SMS to " + address.substring(0, colon) + " port " + address.substring(colon + 1) + ": " + hex);
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static class Binary implements BinaryMessage {

        private byte[] payload;

        public byte[] getPayloadData() {
            return payload;
        }

        public void setPayloadData(byte[] data) {
            payload = data;
        }

        public String getAddress() {
            return null;
        }

        public void setAddress(String to) {
        }

        public Date getTimestamp() {
            return null;
        }
    }
}
