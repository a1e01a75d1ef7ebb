package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet type 127 is built locally to carry an error text through the packet path; the whole body
 * is the message.
 */
public class GKFTrasmissionErrorVirtualPacketBody extends GKFPacketBody
/**
 * Virtual packet reporting a transmission error
 * 
 * @param Message           Error message
 */
{
public GKFTrasmissionErrorVirtualPacketBody(String Message)
{
   packetType = 127;
   // The body is sized to the encoded message bytes; an empty message gives an empty body.
   byte[] mb = Message.getBytes();
   ByteBuffer  bb = ByteBuffer.allocate(mb.length);
   bb.order(ByteOrder.BIG_ENDIAN);
   bb.put(mb);
   body = bb;
}

public GKFTrasmissionErrorVirtualPacketBody(ByteBuffer bb)
{
   super((byte)127, bb);
}

public String getMessage()
{
   // Uses the full capacity, so the body must hold only the message bytes.
   byte[] ca = new byte[body.capacity()];
   body.position(0);
   body.get(ca);
   return new String(ca);
}

public String toString()
{
   String s = "";
   s += "Message["+ getMessage() + "]";
   return s;
}

}
