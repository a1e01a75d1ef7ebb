/*
 * Decodes a type 49 submit response body with the same layout GKFSubmitBinaryResponsePacketBody
 * reads: request number, transaction ID, reply byte, then specification text up to the buffer's
 * capacity.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFSubmitResponsePacketBody extends GKFPacketBody
/**
 * SUBMIT response
 * 
 * @param RequestSN         Request sequence number
 * @param MarketReply       Market Reply
 * @param Specification     Specification
 * @param TransactionID     Transaction Identifier 
 */
{
public GKFSubmitResponsePacketBody(ByteBuffer bb)
{
   super((byte)49, bb);
}

public int getRequestSN()
{
   short s = body.getShort(0);
   return s & 0xFFFF;
}

public long getTransactionID()
{
   // This is a relative read, so the position is set first; afterward it rests at 6, which the
   // absolute getters here do not depend on.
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
   s += " TransactionID["+ getTransactionID() + "]";
   s += " Specification["+ getSpecification() + "]";
   return s;
}

}
