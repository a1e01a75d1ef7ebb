/*
 * Reads the fields of a type-68 response body at fixed offsets. RequestSN is an unsigned 2-byte
 * value at 0 and the market reply an unsigned byte at 2. The transaction and subscription ids are
 * unsigned 4-byte values at 3 and 7. The specification is the text from byte 11 to the end.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ResponseMessage extends Packet2
{

	public ResponseMessage(ByteBuffer body)
	{
		super((byte) 68, body);
	}

	public int getRequestSN()
	{
		int val=body.getShort(0)&0xFFFF;
		return val;
	}
	
	
	public int getMarketReply()
	{
		int val=body.get(2)&0xFF;
	    return val;
	}

	public long getTransactionId()
	{
		// A relative read moves the buffer position, so each getter sets the position first, and
		// the fields can be read in any order.
		body.position(3);
		long val=body.getInt()&0xFFFFFFFFL;
	
		return val;
	}

	public long getSubscriptionId()
	{
		body.position(7);
		long val=body.getInt()&0xFFFFFFFFL;
		return val;
	}

	public String getSpecification()
	{
		byte[] bytes = new byte[body.capacity() - 11];
		body.position(11);
		body.get(bytes);
		return new String(bytes);
	}

	public String toString()
	{
		StringBuilder result = new StringBuilder();
		result.append("");
		result
			.append("RequestSN[")
			.append(getRequestSN())
			.append("]");
		result
			.append(" MarketReply[")
			.append(getMarketReply())
			.append("]");
		result
			.append(" TransactionID[")
			.append(getTransactionId())
			.append("]");
		result
			.append(" SubscriptionID[")
			.append(getSubscriptionId())
			.append("]");
		result
			.append(" Specification[")
			.append(getSpecification())
			.append("]");

		return result.toString();
	}
}
