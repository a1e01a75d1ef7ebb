/*
 * Decodes a type 71 response body with a fixed layout: a 2-byte request number at offset 0, a
 * 4-byte subscription ID at 2, a 1-byte reply at 6, and specification text from 7 to the buffer's
 * capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFSetNotificationPeriodResponsePacketBody extends GKFPacketBody
{
public GKFSetNotificationPeriodResponsePacketBody(ByteBuffer bb)
{
   super((byte)71, bb);
}

public int getRequestSN()
{
   short s = body.getShort(0);
   return s & 0xFFFF;
}

public long getSubscriptionID()
{
   body.position(2);
   int i = body.getInt();
   // The mask widens without sign, so a raw 0xFFFFFFFF gives 4294967295 rather than -1.
   return i & 0xFFFFFFFFL;
}

public int getMarketReply()
{
   byte b = body.get(6);
   return (int)b & 0xFF;
}

public String getSpecification()
{
   byte[] ca = new byte[body.capacity()-7];
   body.position(7);
   body.get(ca);
   return new String(ca);
}

public String toString()
{
   String s = "";
   s += "RequestSN["+ getRequestSN() + "]";
   s += " MarketReply["+ getMarketReply() + "]";
   s += " SubscriptionID["+ getSubscriptionID() + "]";
   s += " Specification["+ getSpecification() + "]";
   return s;
}
}
