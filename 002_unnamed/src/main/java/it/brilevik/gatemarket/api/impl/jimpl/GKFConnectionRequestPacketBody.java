/*
 * Encodes a connection request as packet type 35 with a 120-byte big-endian body. It has three
 * 40-byte slots for the user id and the two blocks, and each value is cut to 40 characters and
 * right-aligned with leading spaces.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFConnectionRequestPacketBody extends GKFPacketBody{
	
	public GKFConnectionRequestPacketBody(String userID, String by_block1, String by_block2){
		
		packetType = 35;
		
		ByteBuffer buff = ByteBuffer.allocate(3 * 40); // 3*40
		buff.order(ByteOrder.BIG_ENDIAN);
		
		String userID_rc = userID, by_block1_rc = by_block1, by_block2_rc = by_block2;
		
		
		if( userID.length() > 40 ){
			userID_rc = userID.substring( 0,40 );
		}
		if( by_block1.length() > 40 ){
			by_block1_rc = by_block1.substring( 0,40 );
		}
		if( by_block2.length() > 40 ){
			by_block2_rc = by_block2.substring( 0,40 );
		}
		
		// inserisco e riempio di spazi
		for( int i=0 ; i < 40 - userID_rc.length() ; i++ ){
			buff.put( (byte)0x20 );
		}
		// A 5-character userID gets 35 spaces before it, so it ends exactly at the last byte of
		// its slot.
		buff.put( userID_rc.getBytes() );
		for( int i=0 ; i < 40 - by_block1_rc.length() ; i++ ){
			buff.put( (byte)0x20 );
		}
		buff.put( by_block1_rc.getBytes() );
		for( int i=0 ; i < 40 - by_block2_rc.length() ; i++ ){
			buff.put( (byte)0x20 );
		}
		buff.put( by_block2_rc.getBytes() );

		body = buff;
		return;
	}
}
