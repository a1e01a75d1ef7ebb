/*
 * Wraps a received buffer with type byte 56 and decodes it. The fields are an unsigned 16-bit
 * request serial at 0, a reply byte at 2, an unsigned 32-bit inquire id at 3, and text from offset
 * 7 to capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFInquireResponsePacketBody extends GKFPacketBody {

	public GKFInquireResponsePacketBody(ByteBuffer buffer){
		super((byte) 56, buffer);
	}
	
	public int getRequestSN(){
		return body.getShort(0) & 0xffff;
	}
	
	public int getMarketReply(){
		return (body.get(2) & 0xff);
	}
	
	public long getInquireID(){
		// The absolute getInt leaves the buffer position unchanged, unlike the relative read in
		// getSpecification.
		return body.getInt(3) & 0xffffffffL;
	}
	
	public String getSpecification(){
		byte [] barray = new byte[(body.capacity() - 7)];
		body.position(7);
		body.get(barray);
		return new String(barray);
	}

	@Override
	public String toString() {
		return 	"RequestSN[" + getRequestSN() + "] " +
				"Reply[" + getMarketReply() + "] " +
				"InquireID[" + getInquireID() + "] " +
				"Specification[" + getSpecification() + "]";
	}

}
