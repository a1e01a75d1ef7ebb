/*
 * Handles the market-status notification, type 64, in both directions. One constructor packs the
 * status as a big-endian 4-byte int. The other wraps a received buffer, and getStatus reads the
 * value back as unsigned.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFConnectionStausMarketNotifyPacketBody extends GKFPacketBody{

	public GKFConnectionStausMarketNotifyPacketBody(long marketStatus){
		
		ByteBuffer statusBuff = ByteBuffer.allocate(4);
		statusBuff.order(ByteOrder.BIG_ENDIAN);
		
		// Only the low 32 bits of the long survive the int cast; getStatus masks with 0xFFFFFFFFL
		// to undo the sign.
		statusBuff.putInt((int) ( marketStatus ) );
		
		packetType = 64;
		body = statusBuff;
	}
	
	public GKFConnectionStausMarketNotifyPacketBody(ByteBuffer buffer){
		super((byte) 64, buffer);
	}
	
	public long getStatus(){
		// The read is relative, so the position is reset first; other reads may have moved it.
		body.position(0);
		return (body.getInt() & 0xFFFFFFFFL );
	}
	@Override
	public String toString() {
		String str = "";
		// The status is used as an index into the message table when it is inside that array.
		long status = getStatus();
		str+= ("Status[" + (status < GKFStatusCode.message.length ? GKFStatusCode.message[ (int)status ] : String.valueOf(status)) + "]");
		return str;
	}
}
