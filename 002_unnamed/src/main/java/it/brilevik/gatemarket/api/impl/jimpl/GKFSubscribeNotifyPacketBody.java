/*
 * Builds or decodes a subscription notification body: a 4-byte subscription ID, a 1-byte class
 * type, an 80-byte space-padded class name, then data to the end. One constructor encodes outgoing
 * values, and the other two wrap a received buffer, one of them letting the caller set the packet
 * type for bodies that share this layout. The getters read at fixed offsets.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFSubscribeNotifyPacketBody extends GKFPacketBody
/**
 * SUBSCRIBE Notification
 * 
 * @param SubscriptionID    Subscription identifier
 * @param ClassType         Specification class type
 * @param ClassName         Specification class name
 * @param Data              Data
 */
{
public GKFSubscribeNotifyPacketBody(long SubscriptionID, int ClassType, String ClassName, String Data)
{
   packetType = 52;
   byte[] name = ClassName.getBytes();
   byte[] data = Data.getBytes();
   ByteBuffer  bb = ByteBuffer.allocate(85+ data.length);
   bb.order(ByteOrder.BIG_ENDIAN);
   bb.putInt((int)SubscriptionID);
   bb.put((byte)ClassType);

   // Subscription class name
   for (int i=0; i< (80 -name.length); i++)
   {
      bb.put((byte)0x20);
   }
   // A 3-byte name follows 77 spaces, so the name ends up right-aligned; a name over 80 bytes gets
   // no padding and only its first 80 bytes are written.
   bb.put(name, 0, Math.min(name.length, 80));

   bb.put(data);

   body = bb;
}

public GKFSubscribeNotifyPacketBody(ByteBuffer bb)
{
   super((byte)52, bb);
}

/** A body of another type with this layout (SUBSCRIBE_BINARY_NOTIFY). */
public GKFSubscribeNotifyPacketBody(byte type, ByteBuffer bb)
{
   super(type, bb);
}

public long getSubscriptionID()
{
   body.position(0);
   int i = body.getInt();
   return i & 0xFFFFFFFFL;
}

public int getClassType()
{
   byte b = body.get(4);
   return (int)b & 0xFF;
   
}

public String getClassName()
{
   byte[] ca = new byte[80];
   body.position(5);
   body.get(ca);
   // trim removes the left padding that the encoding constructor adds.
   return new String(ca).trim();
}

public String getData()
{
   byte[] ba = getDataBinary();
   return new String(ba);
}

public byte[] getDataBinary()
{
   byte[] ba = new byte[body.capacity()-85];
   body.position(85);
   body.get(ba);
   return ba;
}

public String toString()
{
 String s = "";
   s += "SubscriptionID[ "+ getSubscriptionID() + "]";
   s += " ClassType["+ getClassType() + "]";
   s += " ClassName["+ getClassName() + "]";
   s += " Data["+ new String(getDataBinary()) + "]";
   return s;
}

}
