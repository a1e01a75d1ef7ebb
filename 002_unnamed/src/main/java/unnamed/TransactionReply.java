package unnamed;

import java.nio.ByteBuffer;

/**
 * This class encapsulates a response related to the transaction specifications
 * submitted by a market.
 */
public class TransactionReply extends Packet2 {

   public TransactionReply(ByteBuffer buf) {
      // Type byte 89 identifies this reply packet to the base class.
      super((byte) 89, buf);
   }

   public int getRequestSN() {
      // Bytes 0-1: unsigned request serial number, 0 to 65535.
      int sn = body.getShort(0) & 0xFFFF;
      return sn;
   }

   public int getMarketReply() {
      // Byte 2: unsigned market reply code, 0 to 255.
      int value = body.get(2) & 0xFF;
      return value;
   }

   public long getTransactionId() {
      body.position(3);
      // Masking with 0xFFFFFFFFL reads the four bytes as unsigned, 0 to 2^32-1.
      long value = body.getInt() & 0xFFFFFFFFL;
      return value;
   }

   public String getSpecification() {
      // Text starts at byte 7, after the 2+1+4 header bytes.
      final int offset = 2 + 4 + 1;
      byte[] data = new byte[body.capacity() - offset];
      body.position(offset);
      body.get(data);
      // Uses the platform default charset.
      return new String(data);
   }

   public String toString() {
      return "" + "RequestSN[" + getRequestSN() + "]" + " MarketReply[" + getMarketReply() + "]" + " TransactionID[" +
             getTransactionId() + "]" + " Specification[" + getSpecification() + "]";
   }
}
