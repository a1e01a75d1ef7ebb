/*
 * Encodes a binary transaction submit as packet type 87. It writes one serial byte, the name
 * right-aligned in 80 space-padded bytes, a share flag byte and a reserve byte, which make 83
 * fixed bytes, and then the raw mark bytes.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFCreateTransactionSubmitBinaryRequestPacketBody extends GKFPacketBody {
	
	public GKFCreateTransactionSubmitBinaryRequestPacketBody(int requestSN, String transactionName, byte[] mark, byte shareFlag, byte reserve){
		packetType = 87;
		
		ByteBuffer buff = ByteBuffer.allocate( 83 + mark.length ); // init
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.put((byte) requestSN);
		for( int i=0 ; i < 80 - transactionName.length() ; i++ ){
			buff.put( (byte)0x20 );
		}
		buff.put(transactionName.getBytes());
		buff.put( shareFlag );
		buff.put( reserve );
		buff.put(mark);
		
		body = buff;
	}
	
}
