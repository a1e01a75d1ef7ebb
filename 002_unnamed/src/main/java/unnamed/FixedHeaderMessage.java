package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Message of type 55: a version byte, a fixed header padded to 80 bytes, then the data.
 */
public class FixedHeaderMessage extends Packet2
{
	
	public FixedHeaderMessage(int version, String fixedHeader, String dataString) {
		
		// The buffer is sized from character counts; multi-byte characters or a header over 80
		// bytes overflow it.
		ByteBuffer header = ByteBuffer.allocate(81 + dataString.length());
		header.order(ByteOrder.BIG_ENDIAN);
		
		header.put((byte)version);
		// pad the fixed header with leading spaces to 80 bytes
		for(int i = 0; i < 80 - fixedHeader.length(); i++)
		{
			header.put((byte)32);
		}
		header.put(fixedHeader.getBytes());
		header.put(dataString.getBytes());
		
		super.type = 55;
		super.body = header;
		 
	}

}
