/*
 * Encodes the extended connection request as packet type 85. Five text fields are each cut to a
 * fixed width and right-aligned with leading spaces, and the password follows them. The result is
 * a big-endian buffer that is stored as the body.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFConnectionRequestExPacketBody extends GKFPacketBody {

	public GKFConnectionRequestExPacketBody(String userID, String by_block1, String by_block2, String systemDate,
											String eword, String password ){
		
		packetType = 85;
	
		// The fixed part is 40+40+40+32+15 = 167 bytes; the password follows it unpadded, so its
		// encoded length sets the rest.
		ByteBuffer buffp = ByteBuffer.allocate(167 + password.getBytes().length);
		buffp.order(ByteOrder.BIG_ENDIAN);
		String password_rc = password, by_block1_rc = by_block1, by_block2_rc = by_block2,
				userID_rc = userID, eword_rc = eword, systemDate_rc = systemDate;
		
		// Values longer than their slot are cut to the slot width: 32 for the date, 15 for eword
		// and 40 for each of the three identifiers below.
		if( systemDate.length() > 32 )
			systemDate_rc = systemDate.substring( 0, 32 );
		if( eword.length() > 15 )
			eword_rc = eword.substring( 0, 15 );
		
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
			buffp.put( (byte)0x20 );
		}
		// The padding goes before the text, so each value is right-aligned; for example, userID
		// "abc" gives 37 spaces followed by its three bytes.
		buffp.put( userID_rc.getBytes() );
		for( int i=0 ; i < 40 - by_block1_rc.length() ; i++ ){
			buffp.put( (byte)0x20 );
		}
		buffp.put( by_block1_rc.getBytes() );
		for( int i=0 ; i < 40 - by_block2_rc.length() ; i++ ){
			buffp.put( (byte)0x20 );
		}
		buffp.put( by_block2_rc.getBytes() );
		
		for( int i=0 ; i < 32 - systemDate_rc.length() ; i++ ){
			buffp.put( (byte)0x20 );
		}
		buffp.put( systemDate_rc.getBytes() );
		for( int i=0 ; i < 15 - eword_rc.length() ; i++ ){
			buffp.put( (byte)0x20 );
		}
		buffp.put( eword_rc.getBytes() );
		
		buffp.put( password_rc.getBytes() );

		body = buffp;
		return;
	}

}
