/*
 * Builds a 4-byte big-endian body for packet type 53 that holds only the subscription ID, keeping
 * just the low 32 bits of the long.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFUnsubscribeRequestPacketBody extends GKFPacketBody
/**
 * UNSUBSCRIBE request
 * 
 * @param SubscrID  Subscription identifier
 */
{
public GKFUnsubscribeRequestPacketBody(long SubscrID)
{
   packetType = 53;
   ByteBuffer  bb = ByteBuffer.allocate(4);
      bb.order(ByteOrder.BIG_ENDIAN);
      bb.putInt((int)SubscrID);
   body = bb;
      
}

}
