/*
 * Carries a class name and a byte array with routing data (unit, delivery), numbering fields
 * (counter, message id, chain), a zipped flag and a specification text. Its handle method passes
 * the name and bytes to a DataHandler, along with the message itself, so the handler can read the
 * other fields through the getters.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class ByteCodeMessage extends BaseMessage {
  
  private byte []           bytes;
  private int               counter;
  private Delivery delivery;
  private String            className;
  private long              messageID;
  private int               chain;
  private boolean           zipped;
  private String            specification;

  /**
   * The dispatcher must be a DataHandler rather than a MessageVisitor; any other type fails with a
   * ClassCastException at the cast.
   */
  @Override
  public void handle (SerializableMessage dispatcher) {
    ((DataHandler) dispatcher).handleData (getUnit (), getDelivery (), className, bytes, this);
  }

  public Delivery getDelivery () {
    return delivery;
  }

  public ByteCodeMessage () {
  }

  /**
   * Throws IllegalArgumentException on null bytes. Chain, zipped and specification are assigned
   * before that check, but a throwing constructor returns no object.
   */
  public ByteCodeMessage (ToolIdentifier unit, Delivery delivery, String name, byte [] bytes, int counter, long messageID, int chain, boolean zipped, String specification) {
    this ();
    this.chain         = chain;
    this.zipped        = zipped;
    this.specification = specification;
    if (bytes == null) throw new IllegalArgumentException ("Cannot set a null bytes array");
    this.bytes       = bytes;
    this.counter     = counter;
    this.unit        = unit;
    this.delivery    = delivery;
    this.className   = name;
    this.messageID   = messageID;
  }
  
  public String getMessageName () {
    return null;
  }

  public String getClassName () {
    return className;
  }

  public String getSpecification () {
    return specification;
  }
      
  @Override
  public String toString () {
    return null;
  }

  @Override
  public long getMessageId () {
    return messageID;
  }

  public String [] getArgumentNames () {
    return null;
  }

  @Override
  public ToolIdentifier getUnit () {
    return unit;
  } 

  public int getChain () {
    return chain;
  }

  public int getCounter () {
    return counter;
  }

  /**
   * Returns the array the constructor received, so changes made by a caller are visible through
   * this message.
   */
  public byte [] getBytes () {
    return bytes;
  }

  public boolean isZipped () {
    return zipped;
  }
}
