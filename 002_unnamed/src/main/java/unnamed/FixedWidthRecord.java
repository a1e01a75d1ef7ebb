/*
 * Packs three strings into a 120-byte body of three 40-byte slots, each cut to 40 chars and
 * right-aligned with leading spaces, and sets the packet type to 'R'.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FixedWidthRecord extends Packet2{
	public FixedWidthRecord(String src, String dst, String payload){

		ByteBuffer tmp = ByteBuffer.allocate(40 * 3);
		tmp.order(ByteOrder.BIG_ENDIAN);
		
		if(src.length() > 40)
			src = src.substring( 0, 40);
		if(dst.length() > 40)
			dst = dst.substring( 0, 40);
		if(payload.length() > 40)
			payload = payload.substring( 0, 40);
		
		// For example, "AB" gets 38 spaces followed by its two bytes.
		for (int i=0;i<40 - src.length() ; ++i)
			tmp.put((byte)' ');
		tmp.put(src.getBytes());
		for (int i=0;i<40 - dst.length() ; ++i)
			tmp.put((byte)' ');
		tmp.put(dst.getBytes());
		for (int i=0;i<40 - payload.length() ; ++i)
			tmp.put((byte)' ');
		tmp.put(payload.getBytes());
		
		
		this.type =  (int)'R'; 
		this.body = tmp;
	}

}
