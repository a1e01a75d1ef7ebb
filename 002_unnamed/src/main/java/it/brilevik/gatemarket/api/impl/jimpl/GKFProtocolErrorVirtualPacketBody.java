/*
 * Carries a protocol error message as a PROTOCOL_ERROR body, built either from a String or from
 * received bytes.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFProtocolErrorVirtualPacketBody extends GKFPacketBody {

	public GKFProtocolErrorVirtualPacketBody(String err) {

		byte[] errBytes = err.getBytes();

		ByteBuffer b = ByteBuffer.allocate(errBytes.length);

		b.order(ByteOrder.BIG_ENDIAN);

		b.put(errBytes);

		packetType = GKFPacketType.PROTOCOL_ERROR;
		body = b;
	}

	public GKFProtocolErrorVirtualPacketBody(ByteBuffer b) {

		super(GKFPacketType.PROTOCOL_ERROR, b);
	}

	/**
	 * Resets the position to 0 and reads all capacity bytes, so it works on buffers left at their
	 * end. It decodes with the platform default charset.
	 */
	public String getMessage() {

		byte[] b = new byte[body.capacity()];
		body.position(0);
		body.get(b);
		return new String(b);
	}

	public String toString() {
		StringBuffer s = new StringBuffer("");
		s.append("").append(" Message[").append(getMessage()).append("]");

		return s.toString();
	}

}
