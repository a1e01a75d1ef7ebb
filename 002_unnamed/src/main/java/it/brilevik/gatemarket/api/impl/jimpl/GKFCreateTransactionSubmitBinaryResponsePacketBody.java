/*
 * Wraps a received buffer with type byte 89 and decodes it. The fields are an unsigned 16-bit
 * request serial at 0, a reply byte at 2, an unsigned 32-bit transaction id at 3, and text from
 * offset 7 to capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFCreateTransactionSubmitBinaryResponsePacketBody extends GKFPacketBody {
	public GKFCreateTransactionSubmitBinaryResponsePacketBody(ByteBuffer buffer){
		super((byte) 89, buffer);
	}
	
	public int getRequestSN(){
		return body.getShort(0) & 0xffff;
	}
	
	public int getMarketReply(){
		return (body.get(2) & 0xff);
	}
	
	public long getTransactionID(){
		// The relative reads move the shared position, so each getter sets it first;
		// getSpecification leaves the position at the end of the buffer.
		body.position(3);
		return (body.getInt() & 0xFFFFFFFFL);
	}
	
	public String getSpecification(){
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
