/*
 * Wraps an UnsubscribeMessage as a context user message. Message ID, unit, delivery and toString
 * delegate to it. perform hands unit, delivery, the message and the inherited key to
 * ContextMessagesReceiver.contextUnsubscribe. Packing writes the superclass fields followed by the
 * wrapped message one level deeper, or NULL_OBJ when it is null.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextUnsubscribeNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class ContextUnsubscribeMessage extends ContextUserMessage implements Packable {
  private static final long serialVersionUID = 5488071530571364274L;
  private static transient Byte reference = null;
  /**
   * Null after the no-argument constructor until buildFromPackedFormat runs, and after rebuilding
   * from a NULL_OBJ field. In either case the delegating getters throw NullPointerException.
   */
  private UnsubscribeMessage unsubscribeMessage;

  public void perform(Messages executor) {
    ((ContextMessagesReceiver) executor).contextUnsubscribe(
        this.getUnit(),
        this.getDelivery(),
        this,
        this.key);
  }

  public Delivery getDelivery() {
    return this.unsubscribeMessage.getDelivery();
  }

  /** Constructor for pack purpose only */
  public ContextUnsubscribeMessage() {
    super();
  }

  /**
   * Rejects null with IllegalArgumentException, then clears the inherited recovery flag and key.
   */
  public ContextUnsubscribeMessage(UnsubscribeMessage unsubscribeMessage) {
    this();
    if (unsubscribeMessage == null)
      throw new IllegalArgumentException("Cannot set a null message");
    this.unsubscribeMessage = unsubscribeMessage;
    this.recoveryMessage = false;
    this.key = null;
  }

  public long getMessageID() {
    return this.unsubscribeMessage.getMessageID();
  }

  public ToolIdentifier getUnit() {
    return this.unsubscribeMessage.getUnit();
  }

  public String toString() {
    return this.unsubscribeMessage.toString();
  }

  /**
   * Default reply: a failed ContextUnsubscribeNotify with text Server error, holding only unit,
   * delivery, message ID and key.
   */
  public ContextListenerMessage getReplyTemplate() {
    ContextUnsubscribeNotify subscribeNotify = new ContextUnsubscribeNotify(
        this.getUnit(),
        this.getDelivery(),
        this.getMessageID(),
        this.getKey());
    subscribeNotify.setResult(false);
    subscribeNotify.setSpecification("Server error");
    return subscribeNotify;
  }

  public boolean hasReply() {
    return true;
  }

  /**
   * The reference is static, so all instances of this class share it.
   */
  public void setClassReference(Byte ref) {
    ContextUnsubscribeMessage.reference = ref;
  }

  public Byte getClassReference() {
    return ContextUnsubscribeMessage.reference;
  }
  
  public void fillPackedFormat(StringBuffer buffer, int level) {
    super.fillPackedFormat(buffer, level);
    if (this.unsubscribeMessage != null)
      this.unsubscribeMessage.fillPackedFormat(buffer, level + 1);
    else
      buffer.append(UnreferencedPackable.NULL_OBJ);
    buffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
  }
  
  /**
   * Mirrors fillPackedFormat: superclass fields first, then the null marker or the nested message;
   * init + 1 skips this level's separator.
   */
  public int buildFromPackedFormat(String pack, int init, int level) throws InstantiationException, IllegalAccessException {
    init = super.buildFromPackedFormat(pack, init, level);
    
    if (Utils.isNullValue(pack, init, level)) {
      init++;
      this.unsubscribeMessage = null;
    } else {
      this.unsubscribeMessage = new UnsubscribeMessage();
      init = this.unsubscribeMessage.buildFromPackedFormat(pack, init, level + 1);
    }
    return init + 1;
  }
}
