/*
 * Reads reply fields from the message body at fixed offsets: an unsigned 16-bit request number at
 * 0, an unsigned 32-bit subscription id at 2, a reply byte at 6, and text from 7 to the end.
 */
package unnamed;

import java.nio.ByteBuffer;

public class SubscriptionReplyMessage
extends ProtocolMessage {
    public SubscriptionReplyMessage(ByteBuffer buffer) {
		super((byte) 0x47, buffer);
	}

	public int getRequestSN() {
        // Masking turns the signed short into 0..65535. A stored 0xFFFF reads as -1 and becomes
        // 65535.
        return this.body.getShort(0) & 0xFFFF;
    }

    public long getSubscriptionID() {
        // This moves the body's position. getSpecification sets its own position, so the getters
        // work in any order.
        this.body.position(2);
        // unsigned 32-bit value
        return this.body.getInt() & 0xFFFFFFFFL;
    }

    public int getMarketReply() {
        return this.body.get(6) & 0xFF;
    }

    public String getSpecification() {
        // Reads capacity minus 7 bytes starting at 7. It needs the limit to equal capacity and
        // decodes with the platform default charset.
        byte[] bytes = new byte[this.body.capacity() - 7];
        this.body.position(7);
        this.body.get(bytes);
        return new String(bytes);
    }

    @Override
    public String toString() {
        return "RequestSN[" + this.getRequestSN() + "]" + " MarketReply[" + this.getMarketReply() + "]" + " SubscriptionID[" + this.getSubscriptionID() + "]" + " Specification[" + this.getSpecification() + "]";
    }
}
