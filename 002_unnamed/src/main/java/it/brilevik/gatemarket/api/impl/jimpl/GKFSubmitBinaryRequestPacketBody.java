package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet type 88 body: 4-byte request SN, 1-byte class type, 80-byte class name right-aligned with
 * leading spaces, ack flag, priority, then raw order bytes.
 */
public class GKFSubmitBinaryRequestPacketBody extends GKFPacketBody
/**
 * SUBMIT request
 * 
 * @param RequestSN         Request sequence number
 * @param ClassType         Specification class type
 * @param ClassName         Specification class name
 * @param Order             binary Order data
 * @param AckRequired       By this byte the requester notifies his willing to receive the submit commit
 * @param Priority          Order  priority
 */
{
public GKFSubmitBinaryRequestPacketBody(long RequestSN, int ClassType, String ClassName, byte[] Order, byte AckRequired, byte Priority)
{
   packetType = 88;
   // 5 header bytes + 80 name bytes + 2 flag bytes + payload; a 10-byte order gives a 97-byte
   // body.
   ByteBuffer  bb = ByteBuffer.allocate(5+ 80 + 2 + Order.length);
   bb.order(ByteOrder.BIG_ENDIAN);
   bb.putInt((int)RequestSN);
   bb.put((byte)ClassType);

   // Order class name
   for (int i=0; i< (80 -ClassName.length()); i++)
   {
      bb.put((byte)0x20);
   }
   // Encoded with the default charset, so the padding count assumes one byte per character.
   bb.put(ClassName.getBytes());
   bb.put(AckRequired);
   bb.put(Priority);

   // Order binary Body
   bb.put(Order);

   body = bb;
}

}
