package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Order body: 4-byte transaction id, 1-byte session id, 80-byte scope padded with leading spaces,
 * then the order text.
 */
public class OrderRequest extends Packet2 {

	public OrderRequest(long transactionID, int sessionID, String scope, String order) {

		// Sized from character count, so this matches the written bytes only when each character
		// encodes to one byte.
		ByteBuffer buffer = ByteBuffer.allocate(85 + order.length());

		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt((int)transactionID);
		buffer.put((byte)sessionID);
		for (int x = 0;x < 80 - scope.length();x++) {
			buffer.put((byte)' ');
		}
		buffer.put(scope.getBytes());
		buffer.put(order.getBytes());

		type = 48;
		body = buffer;
	}
}
