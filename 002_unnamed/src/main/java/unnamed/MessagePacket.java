/*
 * Builds a packet body of 83 bytes plus the message: one type byte, the destination id left-padded
 * with spaces to 80 characters, the two id bytes, then the message. For example, destId "AB" gets
 * 78 spaces before it.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MessagePacket extends Packet
{
    public MessagePacket(int type, String destId, byte[] message, byte marketsId, byte stationsId)
	{
	ByteBuffer buf = ByteBuffer.allocate(83 + message.length);
	buf.order(ByteOrder.BIG_ENDIAN);
	buf.put((byte) type);
	// rendo lunghezza campo destId pari a 80 caratteri
	for (int i = 0; i < (80 - destId.length()); i++)
	    {
	    buf.put((byte) 0x20);
	    }
	buf.put(destId.getBytes());
	buf.put(marketsId);
	buf.put(stationsId);
	buf.put(message);
	// The packet's own type is fixed at 87, separate from the type byte written first.
	super.type = 87;
	super.body = buf;
    }
}
