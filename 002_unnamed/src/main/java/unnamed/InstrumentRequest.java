package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Instrument request: 4-byte transaction id, 1-byte session id, 80-byte space-padded scope, then
 * criteria text.
 */
public class InstrumentRequest extends Packet2 {

	public InstrumentRequest(long transactionID, int sessionID, String scope, String criteria) {

		// 85 covers the id, session byte and padded scope; criteria follows from offset 85.
		ByteBuffer buffer = ByteBuffer.allocate(85 + criteria.length());

		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt((int)transactionID);
		buffer.put((byte)sessionID);
		for (int x = 0;x < 80 - scope.length();x++) {
			buffer.put((byte)' ');
		}
		buffer.put(scope.getBytes());
		buffer.put(criteria.getBytes());

		type = 69;
		body = buffer;
	}
}
