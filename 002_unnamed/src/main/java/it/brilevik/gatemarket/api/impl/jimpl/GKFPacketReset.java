/*
 * RESET packet with sequence number 0 and an empty body, an 8-byte frame.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFPacketReset extends GKFPacket {

	public GKFPacketReset() {

		super(GKFPacketType.RESET, 0, ByteBuffer.allocate(0));
	}

}
