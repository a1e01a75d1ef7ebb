/*
 * Builds or decodes a type 66 body of two 32-bit big-endian fields: the subscription ID at offset
 * 0 and the status at offset 4. The encoding constructor keeps only the low 32 bits of each long.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFSubscribeStatusNotifyPacketBody extends GKFPacketBody
/**
 * SUBSCRIPTIONSTATUS
 * 
 * @param SubscrID          Subscription identifier
 * @param Status            Status
 */
{
public GKFSubscribeStatusNotifyPacketBody(long SubscrID, long Status)
{
   packetType = 66;
   ByteBuffer  bb = ByteBuffer.allocate(8);
   bb.order(ByteOrder.BIG_ENDIAN);
   bb.putInt((int)SubscrID);
   bb.putInt(4, (int)Status);
   body = bb;
}

public GKFSubscribeStatusNotifyPacketBody(ByteBuffer bb)
{
   super((byte)66, bb);
}

public long getSubscriptionID()
{
   body.position(0);
   int i = body.getInt();
   return i & 0xFFFFFFFFL;
}

public long getStatus()
{
   // The status is read back unsigned, so a stored 0xFFFFFFFF returns 4294967295.
   body.position(4);
   int i = body.getInt();
   return i & 0xFFFFFFFFL;
}

public String toString()
{
   String s = "";
   s += "SubscriptionID["+ getSubscriptionID() + "]";
   s += " Status["+ getStatus() + "]";
   return s;
}

}
