package unnamed;

import java.nio.ByteBuffer;

/**
 * Incoming packet (type 56) carrying the reply to an inquiry.
 */

public class InquiryReply extends Packet2
{
  /**
   * constructor that takes the packet body as the parameter.
   */
  public InquiryReply(ByteBuffer bb)
  {
    super((byte) 56, bb);
  }

  /**
   * Retrieve the request sn
   */
  public int getRequestSn()
  {
    // Masked to read unsigned, so 0xFFFF gives 65535 instead of -1.
    return (body.getShort(0)) & 0xFFFF;
  }

  /**
   * Retrieve the reply identifier
   */
  public int getReply()
  {
    return (body.get(2)) & 0xFF;
  }

  /**
   * Retrieve the inquiry identifier
   */
  public long getInquireId()
  {
      // Masked to a long so the full unsigned 32-bit range survives, e.g. 0xFFFFFFFF gives
      // 4294967295.
      return (body.getInt(3)) & 0xFFFFFFFFL;
  }
  
  /**
   * Retrieve the specification
   * @return the rest of the ByteBuffer (from position 7) as a String
   */
  public String getSpecification()
  {
    
    byte[] tickerTape = new byte[body.capacity() - 7];
    // Moves the buffer position; every byte from index 7 up to capacity is read, not just up to
    // the limit.
    body.position(7);
    body.get(tickerTape);
    // Decoded with the platform default charset.
    return (new String(tickerTape));
  }

  @Override
  public String toString()
  {
    StringBuilder res = new StringBuilder("");
   
    res.append("RequestSN[").append(getRequestSn()).append("]");
    res.append(" Reply[").append(getReply()).append("]");
    res.append(" InquireID[").append(getInquireId()).append("]");
    res.append(" Specification[").append(getSpecification()).append("]");

    return res.toString();
  }

}
