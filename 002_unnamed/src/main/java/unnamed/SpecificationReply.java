/*
 * Read-only view of a reply body, passing type code 40 to Packet2. Fixed offsets: unsigned 16-bit
 * request SN at 0, unsigned byte market reply at 2, unsigned 32-bit transaction id at 3, and from
 * 7 to capacity the specification text in the platform charset; capacity must be at least 7.
 */
package unnamed;

import java.nio.ByteBuffer;

public class SpecificationReply extends Packet2
{
    public SpecificationReply(ByteBuffer body)
    {
        super((byte) 40,body);
    }

    public int getRequestSN()
    {
        return body.getShort(0)&0xffff;
    }

    public int getMarketReply()
    {
        return body.get(2)&0xff;
    }

    public long getTransactionId()
    {
        // Moves the buffer position, as getSpecification does; the absolute reads above leave it
        // alone.
        this.body.position(3);
        return this.body.getInt()&0xffffffffL;
    }

    public String getSpecification()
    {
       byte[] data = new byte[body.capacity() - 7];
       this.body.position(7);
       this.body.get(data);

       return new String(data);
    }

    public String toString()
    {
        String s = "";
        s += "RequestSN[" + this.getRequestSN() + "]";
        s += " MarketReply[" + this.getMarketReply() + "]";
        s += " TransactionID[" + this.getTransactionId() + "]";
        s += "" + " Specification[" + this.getSpecification() + "]";
        return s;
    }
}
