/*
 * Wraps an UnsubscribeRequest and delegates unit, source, message id and toString to it, on top of
 * the inherited key and recovery flag. Handling calls MessageVisitor.visitUnsubscribe with the
 * key, and the failure reply is a UnitMessage. Encoding appends the nested request one level
 * deeper after the parent's fields, and readFrom mirrors that order.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class UnsubscribeMessage2 extends DeliverableMessage implements ByteReference {

  private static final long serialVersionUID = 5488071530571364274L;

  /**
   * Static, so one reference value is seen through every UnsubscribeMessage2.
   */
  private transient static Byte reference;
  private UnsubscribeRequest unsubscribeMessage;

  @Override
  public void handle (SerializableMessage dispatcher) {
    ((MessageVisitor) dispatcher).visitUnsubscribe (getUnit (), getSource (), this, key);
  }

  /**
   * Requires a wrapped request, which is absent after the no-argument constructor until readFrom
   * sets one; until then this getter throws NullPointerException.
   */
  @Override
  public Delivery getSource () {
    return unsubscribeMessage.getSource ();
  }

  public UnsubscribeMessage2 () { }

  /**
   * Rejects a null request and starts with the recovery flag false and no key.
   */
  public UnsubscribeMessage2 (UnsubscribeRequest message) {
    this ();
    if (message == null) throw new IllegalArgumentException ("Cannot set a null message");
    this.unsubscribeMessage = message;
    this.recoveryMessage = false;
    this.key = null;
  }

  @Override
  public long getMessageId () {
    return unsubscribeMessage.getMessageId ();
  }

  @Override
  public ToolIdentifier getUnit () {
    return unsubscribeMessage.getUnit ();
  }

  @Override
  public String toString () {
    return unsubscribeMessage.toString ();
  }

  /**
   * The failure reply is a UnitMessage with result false and the text "Server error", carrying
   * unit, source, message id and key.
   */
  @Override
  public SenderMessage getErrorInfo () {
    UnitMessage result = new UnitMessage (getUnit (), getSource (), getMessageId (), getKey ());
    result.setResult        (false);
    result.setSpecification ("Server error");
    return result;
  }

  @Override
  public boolean hasError () {
    return true;
  }

  @Override
  public void setReference (Byte reference) {
    this.reference = reference;
  }

  @Override
  public Byte getReference () {
    return reference;
  }

  /**
   * Writes the parent's fields, then the request at level + 1 or the null tag, then this level's
   * separator.
   */
  @Override
  public void writeTo (StringBuffer buffer, final int level) {
    super.writeTo (buffer, level);
    if (unsubscribeMessage != null) unsubscribeMessage.writeTo (buffer, level + 1); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
  }

  @Override
  public int readFrom (String message, int pos, final int level)
    throws IllegalAccessException, InstantiationException {

    int nextPos = super.readFrom (message, pos, level);
    int endPos;

    // A tag stands for a one-character null request. Otherwise UnsubscribeRequest.readFrom returns
    // where the nested fields end, and the returned position skips the separator after them.
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      unsubscribeMessage = null;
      endPos = nextPos + 1;
    }
    else {
      unsubscribeMessage = new UnsubscribeRequest ();
      endPos = unsubscribeMessage.readFrom (message, nextPos, level + 1);
    }
    return endPos + 1;
  }

}
