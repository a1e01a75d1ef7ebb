package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet type 50 body: no request SN; class type at byte 0, 80-byte class name, then the
 * subscription text.
 */
public class GKFSubscribeRequestPacketBody extends GKFPacketBody
/**
 * SUBSCRIBE request
 * 
 * @param ClassType         Specification class type
 * @param ClassName         Specification class name
 * @param Subscription      Subscription
 */
{
public GKFSubscribeRequestPacketBody(int ClassType, String ClassName, String Subscription)
{
   packetType = 50;
   // 1 + 80 + the text's encoded length; with 5 bytes of text the body is 86 bytes.
   byte[] subscriptionBytes = Subscription.getBytes();
   ByteBuffer  bb = ByteBuffer.allocate(1+ 80 + subscriptionBytes.length);
   bb.order(ByteOrder.BIG_ENDIAN);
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
