/*
 * Wraps a SubmitRequest and forwards to it for unit, source, message id, names and toString, on
 * top of the key and recovery flag it inherits. Handling dispatches to MessageVisitor.visitSubmit
 * with the request's argument names and the key. Encoding writes the parent's fields and then the
 * nested request one level deeper, and readFrom restores them in the same order.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class SubmitMessage2 extends ClassMessage implements ByteReference {

  private static final long serialVersionUID = 8335892737786406353L;

  /**
   * Static, so a reference set on one SubmitMessage2 is seen by all.
   */
  private transient static Byte reference;
  private SubmitRequest submitMessage;

  @Override
  public void handle (SerializableMessage dispatcher) {
    ((MessageVisitor) dispatcher).visitSubmit (getUnit (), getSource (), getArgumentNames (), this, key);
  }

  /**
   * Needs a wrapped request. After the no-argument constructor, this and the other delegating
   * getters throw NullPointerException until readFrom has decoded a non-null request.
   */
  @Override
  public Delivery getSource () {
    return submitMessage.getSource ();
  }

  public SubmitMessage2 () { }

  /**
   * Rejects a null request and starts as a non-recovery message with no key.
   */
  public SubmitMessage2 (SubmitRequest message) {
    this ();
    if (message == null) throw new IllegalArgumentException ("Cannot set a null message");
    this.submitMessage = message;
    this.recoveryMessage = false;
    this.key             = null;
  }

  @Override
  public String getMessageName () {
    return submitMessage.getMessageName ();
  }

  @Override
  public String getClassName () {
    return submitMessage.getClassName ();
  }

  @Override
  public String toString () {
    return submitMessage.toString ();
  }

  @Override
  public long getMessageId () {
    return submitMessage.getMessageId ();
  }

  @Override
  public String [] getArgumentNames () {
    return submitMessage.getArgumentNames ();
  }

  @Override
  public ToolIdentifier getUnit () {
    return submitMessage.getUnit ();
  }

  /**
   * The failure reply is a ResultKeyMessage marked unsuccessful with the text "Server error",
   * built from unit, source, class name, key and message id.
   */
  @Override
  public SenderMessage getErrorInfo () {
    ResultKeyMessage result = new ResultKeyMessage (getUnit (), getSource (), getClassName (), getKey (), getMessageId ());
    result.setResult        (false);
    result.setSpecification ("Server error");
    return result;
  }

  @Override
  public boolean hasError () {
    return true;
  }

  @Override
  public ThreadedMessage getInnerMessage () {
    return submitMessage;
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
    if (submitMessage != null) submitMessage.writeTo (buffer, level + 1); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
  }

  @Override
  public int readFrom (String message, int pos, final int level)
    throws IllegalAccessException, InstantiationException {

    int nextPos = super.readFrom (message, pos, level);
    int endPos;

    // A tag here stands for a one-character null request. Otherwise SubmitRequest.readFrom parses
    // the nested fields and returns where they end.
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      submitMessage = null;
      endPos = nextPos + 1;
    }
    else {
      submitMessage = new SubmitRequest ();
      endPos = submitMessage.readFrom (message, nextPos, level + 1);
    }
    return endPos +  1;
  }
}
