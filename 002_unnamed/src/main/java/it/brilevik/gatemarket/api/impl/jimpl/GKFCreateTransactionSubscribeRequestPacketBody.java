/*
 * Encodes a subscribe request as packet type 67 into a big-endian buffer of 81 bytes plus the
 * tag's encoded length.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFCreateTransactionSubscribeRequestPacketBody extends GKFPacketBody {
	public GKFCreateTransactionSubscribeRequestPacketBody(int requestSN, String transactionName, String tag){
		packetType = 67;
		
		// 1 serial byte + 80 right-aligned name bytes, then the tag's encoded bytes.
		byte[] tagBytes = tag.getBytes();
		ByteBuffer buff = ByteBuffer.allocate(81 + tagBytes.length); // init
		buff.order(ByteOrder.BIG_ENDIAN);
		// Only the low 8 bits of requestSN fit this byte; for example, 300 is sent as 44.
		buff.put((byte) requestSN);
		for( int i=0 ; i < 80 - transactionName.length() ; i++ ){
			buff.put( (byte)0x20 );
		}
		buff.put(transactionName.getBytes());
		
		buff.put(tagBytes);
		body = buff;
		
	}
}
