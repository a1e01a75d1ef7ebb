/*
 * Encodes an inquire request as packet type 55 in a big-endian buffer of 81 bytes plus the tag's
 * encoded length.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFInquireRequestPacketBody extends GKFPacketBody {

	public GKFInquireRequestPacketBody(int requestSN, String className, String tag){
		packetType = 55;
		
		// 1 serial byte + 80 right-aligned class name bytes, then the tag's encoded bytes.
		byte[] tagBytes = tag.getBytes();
		ByteBuffer buff = ByteBuffer.allocate(81 + tagBytes.length); // init
		buff.order(ByteOrder.BIG_ENDIAN);
		// Only the low byte of requestSN is written.
		buff.put((byte) requestSN);
		
		for( int i=0 ; i < 80 - className.length() ; i++ ){
			buff.put( (byte)0x20 );
		}
		buff.put( className.getBytes() );
		buff.put( tagBytes );
		
		body = buff;
	}
}
