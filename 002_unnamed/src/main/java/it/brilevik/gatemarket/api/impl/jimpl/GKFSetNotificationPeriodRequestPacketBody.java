/*
 * Builds an 8-byte big-endian body for packet type 70: the subscription ID, then the delay,
 * keeping only the low 32 bits of each.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFSetNotificationPeriodRequestPacketBody extends GKFPacketBody
{
public GKFSetNotificationPeriodRequestPacketBody(long SubscrID, long Delay)
{
   packetType = 70;
   ByteBuffer  bb = ByteBuffer.allocate(8);
      bb.order(ByteOrder.BIG_ENDIAN);
      bb.putInt((int)SubscrID);
      bb.putInt((int)Delay);
   body = bb;
      
}

}
