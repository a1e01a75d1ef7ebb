package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Eight-byte body: 4-byte subscription id followed by 4-byte status, both read back unsigned.
 */
public class SubscriptionStatus extends Packet2 {

	public SubscriptionStatus(long subscriptionID, long status) {

		ByteBuffer buffer = ByteBuffer.allocate(8);

		buffer.order(ByteOrder.BIG_ENDIAN);

		buffer.putInt((int)subscriptionID);
		// Absolute put at offset 4 lands right after the id written at offset 0.
		buffer.putInt(4,(int)status);

		type = 66;
		body = buffer;
	}

	public SubscriptionStatus(ByteBuffer buffer) {

		super((byte)66,buffer);
	}

	public long getSubscriptionId () {

		body.position(0);
		return (long)body.getInt()&0xffffffffL;
	}

	public long getStatus () {

		body.position(4);
		return (long)body.getInt()&0xffffffffL;
	}

	@Override
	public String toString () {

		return 	""+
			"SubscriptionID["+getSubscriptionId()+"]"+
			" Status["+getStatus()+"]";
	}
}
