/*
 * Wraps a received buffer with type byte 40 and decodes it. The fields are an unsigned 16-bit
 * request serial at 0, a reply byte at 2, an unsigned 32-bit transaction id at 3, and text from
 * offset 7 to capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFCreateTransactionSubmitResponsePacketBody extends GKFPacketBody {
	
	public GKFCreateTransactionSubmitResponsePacketBody(ByteBuffer buffer){
		super((byte) 40, buffer);
	}
	
	public int getRequestSN(){
		return body.getShort(0) & 0xffff;
	}
	
	public int getMarketReply(){
		return (body.get(2) & 0xff);
	}
	
	public long getTransactionID(){
		body.position(3);
		return (body.getInt() & 0xFFFFFFFFL );
	}
	
	public String getSpecification(){
		// The text length is the capacity minus 7, so a body of exactly 7 bytes yields an empty
		// string.
		byte [] barray = new byte[(body.capacity() - 7)];
		body.position(7);
		body.get(barray);
		return new String(barray);
	}
	
	@Override
	public String toString() {
		String str ="";
		str+=("RequestSN[" + getRequestSN() + "]");
		str+=(" MarketReply[" + getMarketReply() + "]");
		str+=(" TransactionID[" + getTransactionID() + "]");
		str+=(" Specification[" + getSpecification() + "]");
		return str;
	}
	
}
