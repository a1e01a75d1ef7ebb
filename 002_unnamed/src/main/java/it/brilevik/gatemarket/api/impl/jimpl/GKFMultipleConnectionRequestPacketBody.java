package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Same 120-byte layout as the EX variant: user id, password and session id, each right-aligned in
 * 40 bytes with leading spaces.
 */
public class GKFMultipleConnectionRequestPacketBody extends GKFPacketBody {

	public GKFMultipleConnectionRequestPacketBody(String userId, String password, String sessionId) {

		super();

		// Multi-byte characters from getBytes() can exceed the 40 slots and overflow this buffer.
		ByteBuffer b = ByteBuffer.allocate(40 * 3);
		b.order(ByteOrder.BIG_ENDIAN);

		String s1 = userId;

		// Values over 40 characters are truncated rather than rejected.
		if (userId.length() > 40) {

			s1 = userId.substring(0, 40);
		}

		String s2 = password;

		if (password.length() > 40) {

			s2 = password.substring(0, 40);
		}

		String s3 = sessionId;

		if (sessionId.length() > 40) {

			s3 = sessionId.substring(0, 40);
		}

		// padding UserId
		for (int i = 0; i < 40 - s1.length(); i++) {

			b.put((byte) 0x20);
		}

		b.put(s1.getBytes());

		// padding password

		for (int i = 0; i < 40 - s2.length(); i++) {

			b.put((byte) 0x20);

		}
		byte[] ss = s2.getBytes();
		b.put(ss);

		// padding sessionId

		for (int i = 0; i < 40 - s3.length(); i++) {

			b.put((byte) 0x20);
		}

		b.put(s3.getBytes());

		packetType = GKFPacketType.CONNECTION_MULTIPLE_REQUEST;
		body = b;
	}

}
