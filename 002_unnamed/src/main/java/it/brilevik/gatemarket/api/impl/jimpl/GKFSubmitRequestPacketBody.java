package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet type 48 body: request SN, class type, 80-byte space-padded class name, then the order as
 * text.
 */
public class GKFSubmitRequestPacketBody extends GKFPacketBody
/**
 * SUBMIT request
 * 
 * @param RequestSN         Request sequence number
 * @param ClassType         Specification class type
 * @param ClassName         Specification class name
 * @param Order             Order data
 */
{
public GKFSubmitRequestPacketBody(long RequestSN, int ClassType, String ClassName, String Order)
{
   packetType = 48;
   // Sized by the encoded byte length of the order text.
   byte[] orderBytes = Order.getBytes();
   ByteBuffer  bb = ByteBuffer.allocate(5+ 80 + orderBytes.length);
   bb.order(ByteOrder.BIG_ENDIAN);
   bb.putInt((int)RequestSN);
   bb.put((byte)ClassType);

   // Order class name
   for (int i=0; i< (80 -ClassName.length()); i++)
   {
      bb.put((byte)0x20);
   }
   bb.put(ClassName.getBytes());

   // Order text Body
   bb.put(orderBytes);

   body = bb;
}

}
