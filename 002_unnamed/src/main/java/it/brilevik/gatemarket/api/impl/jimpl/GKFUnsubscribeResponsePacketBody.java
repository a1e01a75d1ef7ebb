/*
 * Decodes a type 54 unsubscribe response body: a 2-byte request number at offset 0, a 4-byte
 * subscription ID at 2, a 1-byte reply at 6, and specification text from 7 to the buffer's
 * capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFUnsubscribeResponsePacketBody extends GKFPacketBody
{
public GKFUnsubscribeResponsePacketBody(ByteBuffer bb)
/**
 * UNSUBSCRIBE response
 * 
 * @param RequestSN         Request sequence number
 * @param SubscriptionId    Subscription identifier
 * @param MarketReply       Reply Code
 * @param Specification     Specification Text
 */
{
   super((byte)54, bb);
}

public int getRequestSN()
{
   short s = body.getShort(0);
   // The mask makes the 16-bit number unsigned, so 0xFFFF gives 65535.
   return s & 0xFFFF;
}

public long getSubscriptionID()
{
   body.position(2);
   int i = body.getInt();
   return i & 0xFFFFFFFFL;
}

public int getMarketReply()
{
   byte b = body.get(6);
   return (int)b & 0xFF;
}

public String getSpecification()
{
   // A 7-byte body yields an empty string; the text is decoded with the platform default charset.
   byte[] ca = new byte[body.capacity()-7];
   body.position(7);
   body.get(ca);
   return new String(ca);
}

public String toString()
{
   String s = "";
   s += "RequestSN["+ getRequestSN() + "]";
   s += " SubscriptionID["+ getSubscriptionID() + "]";
   s += " MarketReply["+ getMarketReply() + "]";
   s += " Specification["+ getSpecification() + "]";
   return s;
}

}
