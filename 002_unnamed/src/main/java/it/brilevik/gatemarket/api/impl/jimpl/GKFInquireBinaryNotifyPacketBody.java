/*
 * Builds or decodes an inquire notification of packet type 84. The builder writes a 4-byte
 * big-endian inquire id, a class type byte, the class name right-aligned with spaces so it ends at
 * offset 85, and then the tag bytes. The getters read the id at 0, the type at 4, the 80-byte name
 * at 5 trimmed of spaces, a chain byte at 85, and raw data from 86 to capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFInquireBinaryNotifyPacketBody extends GKFPacketBody {

	public GKFInquireBinaryNotifyPacketBody(long inquireID, int classType, String className, String tag){
		packetType = 84;
		
		ByteBuffer buff = ByteBuffer.allocate(85 + tag.length());
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.putInt( (int)inquireID );
		buff.put( (byte)classType );
		
		// Padding runs until position 85 minus the name length, so the name ends at byte 85; a
		// 10-character name starts at 75.
		while( buff.position() < 85 - className.length() )
			buff.put( (byte)0x20 );	// ' '
		buff.put( className.getBytes() );
		buff.put( tag.getBytes() );
		
		body = buff;
	}

	public GKFInquireBinaryNotifyPacketBody(ByteBuffer buffer) {
		super((byte) 84,buffer);
	}
	
	public long getInquireID(){
		body.position(0);
		return (body.getInt() & 0xffffffffL);
	}
	
	public int getClassType(){
		return body.get(4) & 0xff;
	}
	
	public String getClassName(){
		String str = "";
		byte [] barray;
		barray = new byte[80];
		body.position(5);
		body.get(barray);
		str = new String(barray).trim();
		return str;
	}
	
	public int getChain(){
		return body.get(85) & 0xff;
	}
	
	public byte [] getDataBinary(){
		byte [] binbuff = new byte [ body.capacity() - 86 ];
		body.position(86);
		body.get(binbuff);
		return binbuff;
	}

	@Override
	public String toString() {
		String toString = "";
		toString += "InquireID[" + getInquireID() + "]";
		toString += " ClassType[" + getClassType() + "]";
		toString += " ClassName[ " + getClassName() + "]";
		toString += " Chain[" + getChain() + "]";
		toString += " Data[" + new String( getDataBinary() ) + "]";
		return toString;
	}
}
