/*
 * Carries a class's bytes wrapped in a ByteArrayValue, with a delivery, class name, counter,
 * message id, chain and zipped flag. Handling unwraps the bytes and dispatches to
 * MessageVisitor.visitByteCode, and the failure reply is a ClientRequestMessage that also carries
 * the chain. writeTo appends the parent's fields, then array, counter, delivery, class name,
 * message id, chain and zipped flag, and readFrom parses them in exactly that order, so the two
 * must change together. It has no message name, argument names or inner message.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class ZippedByteCodeMessage extends ClassMessage implements ByteReference {

  private static final long serialVersionUID = 8335899937786406354L;

  /**
   * Static, so a reference set on any instance is shared by all of them.
   */
  private transient static Byte reference;
  /**
   * Public, so outside code can replace it directly; handle needs it to be non-null.
   */
  public ByteArrayValue     array;
  private int               counter;
  private Delivery delivery;
  private String            className;
  private long              messageID;
  private int               chain;
  private String            specification;
  private boolean           zipped;

  /**
   * array.getValue() throws NullPointerException when array is null, as it is after a readFrom
   * that met the null tag for it.
   */
  @Override
  public void handle (SerializableMessage dispatcher) {
    ((MessageVisitor) dispatcher).visitByteCode (getUnit (), getSource (), className, array.getValue (), this);
  }

  @Override
  public Delivery getSource () {
    return delivery;
  }

  public ZippedByteCodeMessage () {
  }

  /**
   * Wraps the bytes in a ByteArrayValue after rejecting null, with chain and zipped already set
   * before that check. The message starts with recovery false and no key.
   */
  public ZippedByteCodeMessage (ToolIdentifier unit, Delivery delivery, String name, byte [] bytes, int counter, long messageID, int chain, boolean zipped) {
    this ();
    this.chain         = chain;
    this.zipped        = zipped;
    if (bytes == null) throw new IllegalArgumentException ("Cannot set a null bytes array");
    this.array       = new ByteArrayValue (bytes);
    this.counter     = counter;
    this.unit        = unit;
    this.delivery    = delivery;
    this.className   = name;
    this.messageID   = messageID;
    this.recoveryMessage = false;
    this.key             = null;
  }

  /**
   * Set only through setSpecification; writeTo and readFrom do not carry it.
   */
  public String getSpecification () {
    return specification;
  }

  public void setSpecification (String specification) {
    this.specification = specification;
  }

  @Override
  public String getMessageName () {
    return null;
  }

  @Override
  public String getClassName () {
    return className;
  }

  @Override
  public String toString () {
    return null;
  }

  @Override
  public long getMessageId () {
    return messageID;
  }

  @Override
  public String [] getArgumentNames () {
    return null;
  }

  @Override
  public ToolIdentifier getUnit () {
    return unit;
  }

  /**
   * Builds a failed reply with result false and the text "Server error" from unit, source, class
   * name, key, message id and chain.
   */
  @Override
  public SenderMessage getErrorInfo () {
    ClientRequestMessage result = new ClientRequestMessage (getUnit (), getSource (), getClassName (), getKey (), getMessageId (), getChain ());
    result.setResult        (false);
    result.setSpecification ("Server error");
    return result;
  }

  @Override
  public boolean hasError () {
    return true;
  }

  /**
   * Returns null, so callers of getInnerMessage must cope with its absence.
   */
  @Override
  public ThreadedMessage getInnerMessage () {
    return null;
  }

  @Override
  public void setReference (Byte reference) {
    this.reference = reference;
  }

  @Override
  public Byte getReference () {
    return reference;
  }

  @Override
  public void writeTo (StringBuffer buffer, final int level) {
    super.writeTo (buffer, level);
    if (array != null) array.writeTo (buffer, level + 1); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    buffer.append (counter).append (TagSpec.SEPARATORS [level]);
    if (delivery != null) delivery.fillPackedFormat (buffer, level + 1); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    buffer.append (className).append (TagSpec.SEPARATORS [level]);
    buffer.append (messageID).append (TagSpec.SEPARATORS [level]);
    buffer.append (chain).append ( TagSpec.SEPARATORS [level]);
    buffer.append ((zipped) ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append (TagSpec.SEPARATORS [level]);
  }

  @Override
  public int readFrom (String message, int pos, final int level)
    throws IllegalAccessException, InstantiationException {

    int nextPos = super.readFrom (message, pos, level);
    int endPos;

    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      array = null;
      endPos = nextPos + 1;
    }
    else {
      array = new ByteArrayValue ();
      // ByteArrayValue.readFrom parses the nested value at level + 1 and returns where it ends,
      // and the separator after it is then skipped.
      endPos = array.readFrom (message, nextPos, level + 1);
    }
    nextPos = endPos + 1;
    // The counter runs to the next separator, and Integer.parseInt throws NumberFormatException if
    // that text is not a decimal int.
    endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
    counter = Integer.parseInt (message.substring (nextPos, endPos));
    nextPos = endPos + 1;

    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      delivery = null;
      endPos = nextPos + 1;
    }
    else {
      delivery = new Delivery ();
      endPos = delivery.buildFromPackedFormat (message, nextPos, level + 1);
    }
    nextPos = endPos + 1;

    // The class name is all text up to the next separator, with no null-tag case.
    endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
    className = message.substring (nextPos, endPos);
    nextPos = endPos + 1;

    // The message id and the chain each run to the next separator and are parsed as a long and an
    // int.
    endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
    messageID = Long.parseLong (message.substring (nextPos, endPos));
    nextPos = endPos + 1;

    endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
    chain = Integer.parseInt (message.substring (nextPos, endPos));
    nextPos = endPos + 1;

    // Only the first character is compared with TRUE_TAG, but endPos still finds the separator so
    // the returned position lies past the whole field.
    endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
    zipped = (message.charAt (nextPos) == TagSpec.TRUE_TAG);
    return endPos + 1;
  }

  public int getChain () {
    return chain;
  }

  public int getCounter () {
    return counter;
  }

  public boolean isZipped () {
    return zipped;
  }
}
