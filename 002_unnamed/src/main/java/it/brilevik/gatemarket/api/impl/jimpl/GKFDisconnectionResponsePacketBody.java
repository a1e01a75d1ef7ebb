/*
 * Wraps a received buffer with type byte 38 and decodes it. The fields are an unsigned 16-bit
 * request serial at 0, a reply byte at 2, and text from offset 3 to the buffer's capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFDisconnectionResponsePacketBody extends GKFPacketBody{
	public GKFDisconnectionResponsePacketBody(ByteBuffer buffer){
		super((byte) 38,buffer);
	}

	public int getRequestSN(){
		return body.getShort(0) & 0xffff;
	}
	
	public int getMarketReply(){
		return (body.get(2) & 0xff);
	}
	
	public String getSpecification(){
		byte [] barray = new byte[(body.capacity() - 3)];
		// The absolute getters leave the position alone; this relative read moves it to the end of
		// the buffer.
		body.position(3);
		body.get(barray);
		return new String(barray);
	}

	@Override
	public String toString() {
		String str ="";
		str+=("RequestSN[" + getRequestSN() + "]");
		str+=(" MarketReply[" + getMarketReply() + "]");
		str+=(" Specification[ " + getSpecification() + "]");
		return str;
	}
	
}
