package unnamed;

import java.nio.ByteBuffer;

/**
 * Reply of type 51: 2-byte serial, 4-byte subscription id, 1-byte reply code, then specification
 * text.
 */
public class SubscriptionReply extends Packet2 {

	public SubscriptionReply (ByteBuffer buffer) {

		super((byte)51,buffer);
	}

	public int getRequestSN () {

		return body.getShort(0)&0x0000ffff;
	}

	public long getSubscriptionId () {

		// Subscription id starts at offset 2, right after the serial number.
		body.position(2);
		return (long)body.getInt()&0xffffffffL;
	}

	public int getMarketReply () {

		return ((int)body.get(6))&0x000000ff;
	}

	public String getSpecification () {

		byte[] barray = new byte[body.capacity()-7];
		body.position(7);
		body.get(barray);
		return new String(barray);
	}

	@Override
	public String toString () {

		return 	""+
			"RequestSN["+getRequestSN()+"]"+
			" SubscriptionID["+getSubscriptionId()+"]"+
			" MarketReply["+getMarketReply()+"]"+
			" Specification["+getSpecification()+"]";
	}
}
