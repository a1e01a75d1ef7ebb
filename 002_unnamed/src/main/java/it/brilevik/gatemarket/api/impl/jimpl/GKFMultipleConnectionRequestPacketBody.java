/*
 * Builds the fixed 120-byte body of a CONNECTION_MULTIPLE_REQUEST packet: user id, password and
 * session id, each cut to 40 characters and right-aligned in its own 40-byte field by leading
 * spaces (0x20).
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFMultipleConnectionRequestPacketBody extends GKFPacketBody {

	public GKFMultipleConnectionRequestPacketBody(String userId, String password, String sessionId) {

		super();

		ByteBuffer b = ByteBuffer.allocate(40 * 3);
		b.order(ByteOrder.BIG_ENDIAN);

		String user = userId;

		// A null argument throws NullPointerException here, and anything past 40 characters is
		// dropped.
		if (userId.length() > 40) {

			user = userId.substring(0, 40);
		}

		String pass = password;

		if (password.length() > 40) {

			pass = password.substring(0, 40);
		}

		String session = sessionId;

		if (sessionId.length() > 40) {

			session = sessionId.substring(0, 40);
		}

		// padding UserId
		for (int i = 0; i < 40 - user.length(); i++) {

			b.put((byte) 0x20);
		}

		b.put(user.getBytes());

		// padding password

		for (int i = 0; i < 40 - pass.length(); i++) {

			b.put((byte) 0x20);

		}
		byte[] ss = pass.getBytes();
		b.put(ss);

		// padding sessionId

		for (int i = 0; i < 40 - session.length(); i++) {

			b.put((byte) 0x20);
		}

		b.put(session.getBytes());

		packetType = GKFPacketType.CONNECTION_MULTIPLE_REQUEST;
		body = b;
	}

}
