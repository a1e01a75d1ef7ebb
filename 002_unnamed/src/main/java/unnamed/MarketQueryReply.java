package unnamed;

import java.nio.ByteBuffer;

/**
 * Reply of type 96: 2-byte request serial number, 4-byte transaction id, 1-byte reply code, then
 * specification text.
 */
public class MarketQueryReply extends Packet2 {

	public MarketQueryReply (ByteBuffer buffer) {

		super((byte)96,buffer);
	}

	public int getRequestSN () {

		// Masked to 16 bits so a serial number above 32767 is not read as negative.
		return body.getShort(0)&0x0000ffff;
	}

	public long getTransactionId () {

		body.position(2);
		return (long)body.getInt()&0xffffffffL;
	}

	public int getMarketReply () {

		return ((int)body.get(6))&0x000000ff;
	}

	public String getSpecification () {

		// Specification runs from offset 7 to the end of the buffer's capacity.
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
