/*
 * Decodes a type 51 subscribe response body: a 2-byte request number at offset 0, a 4-byte
 * subscription ID at 2, a 1-byte reply at 6, and specification text from 7 to the buffer's
 * capacity. toString joins all four fields.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFSubscribeResponsePacketBody extends GKFPacketBody
/**
 * SUBSCRIBE response
 * 
 * @param RequestSN         Request sequence number
 * @param MarketReply       Market Reply
 * @param Specification     Specification
 * @param SubscriptionID    Subscription Identifier
 */
{
public GKFSubscribeResponsePacketBody(ByteBuffer bb)
{
   super((byte)51, bb);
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
   // The value comes back unsigned, so a stored 0x80000000 reads as 2147483648.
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
