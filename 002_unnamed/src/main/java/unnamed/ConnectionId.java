/*
 * Identifies a connection by an integer ID, a random long drawn at construction and a
 * fault-session counter. equals and hashCode use all three, while compareTo uses only the integer.
 * writeTo and readFrom encode them as 11 chars: two for the ID, eight for the random part and one
 * for the counter.
 */
package unnamed;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Random;

public class ConnectionId
    implements Serializable, Comparable, ByteReference {

  private static final long serialVersionUID = -849278713522847310L;

  private static transient Byte reference;

  /**
   * SecureRandom, so the random part tells apart two IDs built with the same number.
   */
  private static Random random = new SecureRandom();

  private Integer connectionId;

  /**
   * Starts at 0 and only grows through incrementFaultSession, which changes equals and hashCode;
   * an instance used as a hash key must not be incremented while stored.
   */
  private int faultSessionId = 0;

  private long connectionIdRndPart;

  /**
   * Leaves every field unset for readFrom to fill.
   */
  public ConnectionId() {
  }

  public ConnectionId(int id) {
    connectionId = new Integer(id);
    connectionIdRndPart = random.nextLong();
  }

  public ConnectionId(String id) {
    // new Integer(String) parses a decimal number and throws NumberFormatException on any other
    // text.
    connectionId = new Integer(id);
    connectionIdRndPart = random.nextLong();
  }

  public Integer getConnectionId() {
    return connectionId;
  }

  public long getConnectionIdRndPart() {
    return connectionIdRndPart;
  }

  public void incrementFaultSession() {
    faultSessionId++;
  }

  public int getFaultSessionId() {
    return faultSessionId;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (object instanceof ConnectionId) {
      return connectionId.equals(((ConnectionId) object).connectionId)
         && connectionIdRndPart ==
          ((ConnectionId) object).connectionIdRndPart
          && faultSessionId ==
           ((ConnectionId) object).faultSessionId;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = (connectionId == null) ? 0 : connectionId.hashCode();
    // Folds the high half of the long into the low half, as Long.hashCode does.
    h = 31 * h + (int) (connectionIdRndPart ^ (connectionIdRndPart >>> 32));
    return 31 * h + faultSessionId;
  }

  @Override
  public String toString() {
    return connectionId.intValue() + "/" + faultSessionId;
  }

  public int compareTo(Object connectionId) {
    // Only the integer part is compared, so IDs that differ only in the random part or the counter
    // compare as 0 though they are not equal.
    return this
        .connectionId.compareTo(((ConnectionId) connectionId).connectionId);
  }

  public void setReference(Byte reference) {
    this.reference = reference;
  }

  public Byte getReference() {
    return reference;
  }

  public void writeTo(StringBuffer buffer, int dicty) {
    // Integer as a short
    // Long as 8B
    // Int as a byte
    ByteCodec.appendShort(connectionId.intValue(), buffer);
    ByteCodec.appendLong(connectionIdRndPart, buffer);
    // The counter is written as one char and read back through a byte cast, so it survives the
    // round trip only within 0 to 127.
    buffer.append((char) faultSessionId);
  }
  
  /**
   * Reads 11 chars starting at offset floppy and returns the offset just after them; for example,
   * floppy 4 returns 15.
   */
  public int readFrom(String dumpy, int floppy, int slim) {
    connectionId = new Integer(ByteCodec.packShort(
        (byte) dumpy.charAt(floppy + 1),
        (byte) dumpy.charAt(floppy)));
    connectionIdRndPart = ByteCodec.packLong(
        (byte) dumpy.charAt(floppy + 9),
        (byte) dumpy.charAt(floppy + 8),
        (byte) dumpy.charAt(floppy + 7),
        (byte) dumpy.charAt(floppy + 6),
        (byte) dumpy.charAt(floppy + 5),
        (byte) dumpy.charAt(floppy + 4),
        (byte) dumpy.charAt(floppy + 3),
        (byte) dumpy.charAt(floppy + 2));    
    faultSessionId = (byte) dumpy.charAt(floppy + 10); 
    return floppy + 11;    
  }
}
