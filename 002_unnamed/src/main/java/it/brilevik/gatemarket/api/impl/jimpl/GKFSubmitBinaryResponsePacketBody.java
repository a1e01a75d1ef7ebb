/*
 * Decodes a type 96 submit response body: a 2-byte request number at offset 0, a 4-byte
 * transaction ID at 2, a 1-byte reply at 6, and specification text from offset 7 to the buffer's
 * capacity. toString joins all four fields.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;

public class GKFSubmitBinaryResponsePacketBody extends GKFPacketBody
/**
 * SUBMIT response
 * 
 * @param RequestSN         Request sequence number
 * @param MarketReply       Market Reply
 * @param Specification     Specification
 * @param TransactionID     Transaction Identifier 
 */
{
public GKFSubmitBinaryResponsePacketBody(ByteBuffer bb)
{
   super((byte)96, bb);
}

public int getRequestSN()
{
   short s = body.getShort(0);
   // A raw short of -1 (0xFFFF) becomes 65535, so the request number reads as unsigned.
   return s & 0xFFFF;
}

public long getTransactionID()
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
   // A 7-byte body yields an empty string, and the text is decoded with the platform default
   // charset.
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
