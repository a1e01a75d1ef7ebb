/*
 * Builds a packet with type byte 6 for the given request serial and an empty body.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFAckPacket extends GKFPacket{

	public GKFAckPacket(int requestSN) {
		super((byte) 6, requestSN, ByteBuffer.allocate(0));
	}
}
