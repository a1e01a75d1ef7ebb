/*
 * Wraps a received buffer with type byte 36 and decodes it. The buffer holds an unsigned 16-bit
 * request serial at offset 0, a reply byte at offset 2, and text from offset 3 to the buffer's
 * capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFConnectionResponsePacketBody extends GKFPacketBody {
	public GKFConnectionResponsePacketBody(ByteBuffer buffer){
		super((byte) 36, buffer);
	}
	
	public int getRequestSN(){
		return body.getShort(0) & 0xffff;
	}

	// offset 2
	public int getMarketReply(){
		return (body.get(2) & 0xff);
	}
	
	public String getSpecification(){
		byte [] barray = new byte[(body.capacity() - 3)];
		body.position(3);
		body.get(barray);
		return new String(barray);
	}
	@Override
	public String toString() {
		String str = "";
		str+=("RequestSN[" + getRequestSN() + "]");
		str+=(" MarketReply[" + getMarketReply() + "]");
		str+=(" Specification[" + getSpecification() + "]");
		return str;
	}
	
}
