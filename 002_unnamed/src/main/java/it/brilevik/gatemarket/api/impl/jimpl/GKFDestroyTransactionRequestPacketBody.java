/*
 * Encodes a destroy request as packet type 41 whose 4-byte big-endian body holds the low 32 bits
 * of the transaction id.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFDestroyTransactionRequestPacketBody extends GKFPacketBody {
	
	public GKFDestroyTransactionRequestPacketBody(long transactionID){
		packetType = 41;
		ByteBuffer buff = ByteBuffer.allocate(4);
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.putInt((int) ( transactionID ) );
		
		body = buff;
	}
}
