/*
 * Sets packet type 34 with an empty payload, so the body adds no bytes.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFKeepAlivePacketBody extends GKFPacketBody{

	public GKFKeepAlivePacketBody(){
		packetType = 34;
		body = ByteBuffer.allocate(0);
	}

}
