package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Subscription request carries no id: 1-byte session id, 80-byte space-padded exchange, then
 * criteria.
 */
public class SubscriptionRequest extends Packet2 {

	public SubscriptionRequest(int sessionID, String exchange, String criteria) {

		byte[] criteriaBytes = criteria.getBytes();
		ByteBuffer buffer = ByteBuffer.allocate(81 + criteriaBytes.length);

		buffer.order(ByteOrder.BIG_ENDIAN);

		buffer.put((byte)sessionID);
		for (int x = 0;x < 80 - exchange.length();x++) {
			buffer.put((byte)' ');
		}
		buffer.put(exchange.getBytes());
		buffer.put(criteriaBytes);

		type = 50;
		body = buffer;
	}
}
