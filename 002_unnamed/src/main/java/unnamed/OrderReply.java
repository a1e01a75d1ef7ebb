package unnamed;

import java.nio.ByteBuffer;

/**
 * Reply of type 49 with the same layout as the market query reply: serial, transaction id, reply
 * code, specification.
 */
public class OrderReply extends Packet2 {

	public OrderReply (ByteBuffer buffer) {

		super((byte)49,buffer);
	}

	public int getRequestSN () {

		return body.getShort(0)&0x0000ffff;
	}

	public long getTransactionId () {

		body.position(2);
		// Masking keeps ids of 2^31 and above positive in the returned long.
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
			" MarketReply["+getMarketReply()+"]"+
			" TransactionID["+getTransactionId()+"]"+
			" Specification["+getSpecification()+"]";
	}
}
