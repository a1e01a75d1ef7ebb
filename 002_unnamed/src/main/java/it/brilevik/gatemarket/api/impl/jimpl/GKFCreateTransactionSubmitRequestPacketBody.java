/*
 * Encodes a transaction submit request as packet type 39. It writes a serial byte, the name
 * right-aligned in an 80-byte space-padded slot, and then the mark bytes.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFCreateTransactionSubmitRequestPacketBody extends GKFPacketBody {

	public GKFCreateTransactionSubmitRequestPacketBody(int requestSN, String transactionName, String mark){
		packetType = 39;
		
		// 1 serial byte + 80 name bytes, then the mark's encoded bytes.
		byte[] nameBytes = transactionName.getBytes();
		byte[] markBytes = mark.getBytes();
		ByteBuffer buff = ByteBuffer.allocate(81 + markBytes.length); // init
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.put( (byte) requestSN );
		for( int i=0 ; i < 80 - nameBytes.length ; i++ ){
			buff.put( (byte)0x20 );
		}
		// Copying at most 80 bytes keeps an over-long name inside its slot; a 100-byte name keeps
		// only its first 80 bytes.
		buff.put( nameBytes, 0, Math.min(nameBytes.length, 80) );
		buff.put( markBytes );
		
		body = buff;
	}	
}
