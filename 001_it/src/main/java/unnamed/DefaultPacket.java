package unnamed;

import java.nio.ByteBuffer;

/** Empty message of type 33.
 *
 */
public class DefaultPacket extends BinaryMessage {
	/**
	 * Packet of type 33 with length 0 and an empty payload buffer.
	 */
	public DefaultPacket() {
		super((byte)33, 0, ByteBuffer.allocate(0));
	}
}
