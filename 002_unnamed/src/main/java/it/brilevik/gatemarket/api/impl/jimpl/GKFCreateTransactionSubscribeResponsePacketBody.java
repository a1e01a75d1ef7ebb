/*
 * Wraps a received buffer with type byte 68 and decodes it. The fields are an unsigned 16-bit
 * request serial at 0, a reply byte at 2, an unsigned 32-bit transaction id at 3, an unsigned
 * 32-bit subscription id at 7, and text from offset 11 to capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFCreateTransactionSubscribeResponsePacketBody extends GKFPacketBody {
	
	public GKFCreateTransactionSubscribeResponsePacketBody(ByteBuffer buffer){
		super((byte) 68, buffer);
	}
	public int getRequestSN(){
		return body.getShort(0) & 0xffff;
	}
	
	public int getMarketReply(){
		return (body.get(2) & 0xff );
	}
	
	public long getTransactionID(){
		body.position(3);
		return (body.getInt() & 0xFFFFFFFFL );
	}
	
	public long getSubscriptionID(){
		// Masking with 0xFFFFFFFFL turns a negative int such as -1 into 4294967295.
		body.position(7);
		return ( body.getInt() & 0xFFFFFFFFL );
	}
	
	public String getSpecification(){
		byte [] barray = new byte[(body.capacity() - 11)];
		body.position(11);
		body.get(barray);
		return new String(barray);
	}

	@Override
	public String toString() {
		String str ="";
		str+=("RequestSN[" + getRequestSN() + "]");
		str+=(" MarketReply[" + getMarketReply() + "]");
		str+=(" TransactionID[" + getTransactionID() + "]");
		str+=(" SubscriptionID[" + getSubscriptionID() + "]");
		str+=(" Specification[" + getSpecification() + "]");
		return str;
	}
	
}
