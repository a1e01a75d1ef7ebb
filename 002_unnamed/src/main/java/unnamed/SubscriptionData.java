package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Type 52 body: 4-byte subscription id, 1-byte class type, 80-byte space-padded name, then data
 * from offset 85.
 */
public class SubscriptionData extends Packet2 {

	public SubscriptionData(long subscriptionID, int sessionID, String exchange, String criteria) {

		byte[] name = exchange.getBytes();
		byte[] data = criteria.getBytes();
		ByteBuffer buffer = ByteBuffer.allocate(85 + data.length);

		buffer.order(ByteOrder.BIG_ENDIAN);

		// Only the low 32 bits of the id are written.
		buffer.putInt((int)subscriptionID);
		buffer.put((byte)sessionID);

		for (int x = 0;x < 80 - name.length;x++) {
			buffer.put((byte)' ');
		}
		buffer.put(name, 0, Math.min(name.length, 80));
		buffer.put(data);

		type = 52;
		body = buffer;
	}

	public SubscriptionData(ByteBuffer buffer) {

		super((byte)52,buffer);
	}

	public long getSubscriptionId () {

		body.position(0);
		return (long)body.getInt()&0xffffffffL;
	}

	public int getClassType () {

		return ((int)body.get(4))&0x000000ff;
	}

	/**
	 * Trim drops the leading spaces written as padding on the name.
	 */
	public String getClassName () {

		byte[] barray = new byte[80];
		body.position(5);
		body.get(barray);
		return (new String(barray)).trim();
	}

	public String getData () {

		byte barray[] = readData();
		return new String(barray);
	}

	private byte[] readData () {

		// Data is everything after the 85-byte header; a body of exactly 85 bytes yields an empty
		// array.
		byte[] barray = new byte[body.capacity()-85];
		body.position(85);
		body.get(barray);
		return barray;
	}

	@Override
	public String toString () {

		return 	""+
			"SubscriptionID[ "+getSubscriptionId()+"]"+
			" ClassType["+getClassType()+"]"+
			" ClassName["+getClassName()+"]"+
			" Data["+(new String (readData()))+"]";
	}
}
