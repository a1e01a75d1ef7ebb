package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Four-byte body holding only the low 32 bits of the subscription id.
 */
public class SubscriptionIdMessage extends Packet2 {

	public SubscriptionIdMessage(long subscriptionID) {

		ByteBuffer buffer = ByteBuffer.allocate(4);

		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt((int)subscriptionID);

		type = 53;
		body = buffer;
	}
}
