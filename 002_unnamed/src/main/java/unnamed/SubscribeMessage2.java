/*
 * Wraps a SubscribeRequest and delegates unit, source, message id and names to it, adding a server
 * name and a notify-received flag to the inherited key and recovery flag. Handling dispatches to
 * MessageVisitor.visitSubscribe, and the failure reply is a TrspKeyedResponse that includes the
 * server name. Encoding writes the parent's fields, the server name, then the nested request one
 * level deeper, and readFrom reads them back in that order. The notify flag is not part of the
 * encoding.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class SubscribeMessage2 extends ClassMessage implements ByteReference {

  private static final long serialVersionUID = -8428835206319836472L;

  /**
   * Static, so all SubscribeMessage2 instances share one reference.
   */
  private transient static Byte reference;
  /**
   * Used only by getErrorInfo and the encoding. It stays null unless setServerName is called or
   * readFrom finds a value.
   */
  private String serverName;
  private SubscribeRequest subscribeMessage;
  private boolean notifyReceived;

  /**
   * The inherited recovery flag and key go into the visitor's last two arguments.
   */
  @Override
  public void handle (SerializableMessage dispatcher) {
    ((MessageVisitor) dispatcher).visitSubscribe (getUnit (), getSource (), getArgumentNames (), this, recoveryMessage, key);
  }

  @Override
  public Delivery getSource () {
    return subscribeMessage.getSource ();
  }

  public SubscribeMessage2 () { }

  /**
   * Rejects a null request and starts with both the recovery and notify flags false.
   */
  public SubscribeMessage2(SubscribeRequest message) {
    this ();
    if (message == null) throw new IllegalArgumentException ("Cannot set a null message");
    this.subscribeMessage = message;
    this.recoveryMessage = false;
    this.notifyReceived = false;
  }

  @Override
  public String getMessageName () {
    return subscribeMessage.getMessageName ();
  }

  @Override
  public String getClassName () {
    return subscribeMessage.getClassName ();
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  @Override
  public long getMessageId () {
    return subscribeMessage.getMessageId ();
  }

  @Override
  public String [] getArgumentNames () {
    return subscribeMessage.getArgumentNames ();
  }

  @Override
  public ToolIdentifier getUnit () {
    return subscribeMessage.getUnit ();
  }

  public SubscribeRequest getSubmitMessage() {
    return subscribeMessage;
  }

  /**
   * Returns the request's text, then a space, then the parent class's toString.
   */
  @Override
  public String toString () {
    return new StringBuffer ().append (subscribeMessage.toString ()).append (" ").append (super.toString ()).toString ();
  }

  public void setNotifyReceived (boolean notifyReceived) {
    this.notifyReceived = notifyReceived;
  }

  public boolean isNotifyReceived () {
    return notifyReceived;
  }

  /**
   * Call setServerName first if the reply should carry a server name; otherwise the reply is built
   * with null there.
   */
  @Override
  public SenderMessage getErrorInfo () {
    TrspKeyedResponse result = new TrspKeyedResponse (getUnit (), getSource (), getMessageId (), isRecoveryMessage (), getKey (), getClassName (), serverName);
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
    return subscribeMessage;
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
   * Writes the server name, then the request packed at level + 1, each ended by this level's
   * separator.
   */
  @Override
  public void writeTo (StringBuffer buffer, final int level) {
    super.writeTo (buffer, level);
    if (serverName != null) buffer.append (serverName); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    if (subscribeMessage != null) subscribeMessage.writeTo (buffer, level + 1); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
  }

  @Override
  public int readFrom (String message, int pos, final int level)
    throws IllegalAccessException, InstantiationException {

    int nextPos = super.readFrom (message, pos, level);
    int endPos;

    // A tag means a one-character null server name; otherwise the name runs to the next separator
    // of this level.
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      serverName = null;
      endPos = nextPos + 1;
    }
    else {
      endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
      serverName = message.substring (nextPos, endPos);
    }
    nextPos = endPos + 1;

    // The request follows the same rule, and SubscribeRequest.readFrom returns where its nested
    // fields end.
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      subscribeMessage = null;
      endPos = nextPos + 1;
    }
    else {
      subscribeMessage = new SubscribeRequest ();
      endPos = subscribeMessage.readFrom (message, nextPos, level + 1);
    }
    return endPos + 1;
  }
}
