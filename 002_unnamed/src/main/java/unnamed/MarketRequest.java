package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request body: 4-byte transaction id, 1-byte session id, 80-byte left-space-padded tag, input
 * byte, output byte, then parameters.
 */
public class MarketRequest extends Packet2 {

	public MarketRequest(long transactionID, int sessionID, String apiTag, byte[] parameters, byte input, byte output) {

		ByteBuffer buffer = ByteBuffer.allocate(87 + parameters.length);

		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt((int)transactionID);
		buffer.put((byte)sessionID);
		// Pads on the left so the tag ends at offset 85; a tag longer than 80 gets no padding.
		for (int x = 0;x < 80 - apiTag.length();x++) {
			buffer.put((byte)' ');
		}
		buffer.put(apiTag.getBytes());
		buffer.put(input);
		buffer.put(output);
		buffer.put(parameters);

		type = 88;
		body = buffer;
	}
}
