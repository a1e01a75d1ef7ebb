/*
 * Hands the buffer to Packet2 with the byte 0x26, then reads the body: bytes 0–1 are an unsigned
 * request number, byte 2 is a reply code, and the remaining bytes are text.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ReplyMessage extends Packet2
{
	public ReplyMessage( ByteBuffer data )
	{
		super( (byte)0x26, data);
	}

	public int getRequestSN()
	{
		// The mask reads the short as unsigned, so the bytes FF FF give 65535 rather than -1.
		return body.getShort( 0 ) & 0xFFFF;
	}

	public int getMarketReply()
	{
		return body.get( 2 ) & 0xFF;

	}

	public String getSpecification()
	{
		int bodyLen = body.capacity() - 3;
		byte[] text = new byte[bodyLen];

		body.position( 3 );
		body.get( text );
		return new String( text );
	}

	@Override
	public String toString()
	{
		String msg = "";

		msg += "RequestSN[" + getRequestSN() + "]";
		msg += " MarketReply[" + getMarketReply() + "]";
		msg += " Specification[ " + getSpecification() + "]";
		return msg;
	}
}
