/*
 * NACK packet for the given sequence number with an empty body, 8 bytes once framed.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFNackPacket extends GKFPacket {

	public GKFNackPacket(int sequenceNumber) {

		super(GKFPacketType.NACK, sequenceNumber, ByteBuffer.allocate(0));
	}

}
