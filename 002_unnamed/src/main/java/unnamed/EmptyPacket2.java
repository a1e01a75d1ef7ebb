/*
 * Packet with type byte 0x06, the given sequence number and a zero-length buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public class EmptyPacket2 extends Packet {

	public EmptyPacket2(int sequenceNumber)
	{
		super((byte)0x06, sequenceNumber, ByteBuffer.allocate(0));
	}
}
