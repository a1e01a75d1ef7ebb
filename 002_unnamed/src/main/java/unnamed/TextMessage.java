package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Type 127 body is the raw text with no header; reading takes the whole capacity.
 */
public class TextMessage extends Packet2 {

	public TextMessage(String text) {

		// Capacity counts encoded bytes, so text with multi-byte characters fits.
		ByteBuffer buffer = ByteBuffer.allocate(text.getBytes().length);

		buffer.order(

		ByteOrder.BIG_ENDIAN);
		buffer.put(text.getBytes());

		type = 127;
		body = buffer;
	}

	public TextMessage(ByteBuffer buffer) {

		super((byte)127,buffer);
	}

	public String getMessage () {

		byte[] barray = new byte[body.capacity()];
		body.position(0);
		body.get(barray);
		return new String(barray);
	}

	@Override
	public String toString () {

		return "Message["+getMessage()+"]";
	}
}
