package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet type 69 body: request SN, class type, 80-byte right-aligned class name, then the
 * subscription text.
 */
public class GKFSubscribeExRequestPacketBody extends GKFPacketBody
/**
 * SUBSCRIBEEX request
 * 
 * @param RequestSN         Request sequence number
 * @param ClassType         Specification class type
 * @param ClassName         Specification class name
 * @param Subscription      Subscription
 */
{
public GKFSubscribeExRequestPacketBody(long RequestSN, int ClassType, String ClassName, String Subscription)
{
   packetType = 69;
   // 85 fixed bytes plus the subscription text's encoded bytes.
   byte[] subscriptionBytes = Subscription.getBytes();
   ByteBuffer  bb = ByteBuffer.allocate(5+ 80 + subscriptionBytes.length);
   bb.order(ByteOrder.BIG_ENDIAN);
   bb.putInt((int)RequestSN);
   bb.put((byte)ClassType);

   // Subscription class name
   for (int i=0; i< (80 -ClassName.length()); i++)
   {
      bb.put((byte)0x20);
   }
   bb.put(ClassName.getBytes());

   // Subscription Body
   bb.put(subscriptionBytes);

   body = bb;
}

}
