/*
 * Binary message passing 51 to its base class. Its fixed layout holds an unsigned 16-bit request
 * number at offset 0, an unsigned 32-bit subscription id at 2 and an unsigned byte at 6, with the
 * specification text from 7 to capacity.
 */
package unnamed;

import java.nio.ByteBuffer;

public class SpecificationMessage extends BinaryMessage {
    public SpecificationMessage(ByteBuffer buf) {
        super((byte) 51, buf);
    }

    public int getRequestSN() {
        return buffer.getShort(0) & 0xFFFF;
    }

    public long getSubscriptionID() {
         // Moves the buffer position. The other getters either read at absolute offsets or set the
         // position first, so call order does not matter.
         buffer.position(2);
         return  ((long) buffer.getInt() & 0xFFFFFFFFL );
    }

    public int getMarketReply() {
        return buffer.get(6) & 0xFF;
    }

    public String getSpecification() {
        byte[] aux = new byte[buffer.capacity()-7];
        buffer.position(7);
        buffer.get(aux);
        // Decoded with the platform default charset.
        return new String(aux);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("")
            .append("RequestSN[").append(getRequestSN()).append("]")
            .append(" SubscriptionID[").append(getSubscriptionID()).append("]")
            .append(" MarketReply[").append(getMarketReply()).append("]")
            .append(" Specification[").append(getSpecification()).append("]");
        return sb.toString();
    }
}
