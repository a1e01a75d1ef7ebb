/*
 * Sets packet type 37 with an empty payload buffer.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFDisconnectionRequestPacketBody extends GKFPacketBody{
	
	public GKFDisconnectionRequestPacketBody(){
		packetType = 37;
		body = ByteBuffer.allocate(0);
	}
}
