package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Eight-byte body of type 65: 4-byte transaction id then 4-byte status.
 */
public class TransactionStatus extends Packet2 {

	public TransactionStatus(long transactionID, long status) {

		ByteBuffer buffer = ByteBuffer.allocate(8);

		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt((int)transactionID);
		// Status goes at a fixed offset 4, independent of the buffer's position.
		buffer.putInt(4,(int)status);

		type = 65;
		body = buffer;
	}

	public TransactionStatus(ByteBuffer buffer) {

		super((byte)65,buffer);
	}

	public long getTransactionId () {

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
			"TransactionID["+getTransactionId()+"]"+
			" Status["+getStatus()+"]";
	}
}
