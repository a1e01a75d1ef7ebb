/*
 * Wraps a SubmitMessage as a context request. Every identifying getter, getMessage and toString
 * delegate to the wrapped message. perform passes its unit, delivery and parameters, together with
 * the inherited key, to ContextMessagesReceiver.contextSubmit. Packing writes the superclass
 * fields and then the wrapped message one level deeper, or NULL_OBJ if it is absent.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.GenericSubmitNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class ContextSubmitMessage extends ContextRequestMessage implements Packable {
  private static final long serialVersionUID = 8335892737786406353L;
  private static transient Byte reference = null;
  /**
   * Null in an instance made by the no-argument constructor until buildFromPackedFormat fills it,
   * or after rebuilding from a NULL_OBJ field. In either case the delegating getters throw
   * NullPointerException.
   */
  private SubmitMessage submitMessage;

  public void perform(Messages executor) {
    ((ContextMessagesReceiver) executor).contextSubmit(
        this.getUnit(),
        this.getDelivery(),
        this.getMessageParameter(),
        this,
        this.key);
  }

  public Delivery getDelivery() {
    return this.submitMessage.getDelivery();
  }

  /** Constructor for pack purpose only */
  public ContextSubmitMessage() {
    super();
  }

  /**
   * Rejects a null message with IllegalArgumentException, then clears the inherited recovery flag
   * and key.
   */
  public ContextSubmitMessage(SubmitMessage submitMessage) {
    this();
    if (submitMessage == null)
      throw new IllegalArgumentException("Cannot set a null message");
    this.submitMessage = submitMessage;
    this.recoveryMessage = false;
    this.key = null;
  }

  public String getClassData() {
    return this.submitMessage.getClassData();
  }

  public String getClassName() {
    return this.submitMessage.getClassName();
  }

  public String toString() {
    return this.submitMessage.toString();
  }

  public long getMessageID() {
    return this.submitMessage.getMessageID();
  }

  public String[] getMessageParameter() {
    return this.submitMessage.getMessageParameter();
  }

  public ToolIdentifier getUnit() {
    return this.submitMessage.getUnit();
  }

  /**
   * Default reply: a failed GenericSubmitNotify with the text Server error, carrying unit,
   * delivery, class name, key and message ID from the wrapped message.
   */
  public ContextListenerMessage getReplyTemplate() {
    GenericSubmitNotify subscribeNotify = new GenericSubmitNotify(
        this.getUnit(),
        this.getDelivery(),
        this.getClassName(),
        this.getKey(),
        this.getMessageID());
    subscribeNotify.setResult(false);
    subscribeNotify.setSpecification("Server error");
    return subscribeNotify;
  }

  public boolean hasReply() {
    return true;
  }

  public SendMessage getMessage() {
    return this.submitMessage;
  }

  public void setClassReference(Byte ref) {
    ContextSubmitMessage.reference = ref;
  }

  public Byte getClassReference() {
    return ContextSubmitMessage.reference;
  }
  
  public void fillPackedFormat(StringBuffer buffer, int level) {
    super.fillPackedFormat(buffer, level);
    if (this.submitMessage != null)
      this.submitMessage.fillPackedFormat(buffer, level + 1);
    else
      buffer.append(UnreferencedPackable.NULL_OBJ);
    buffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
  }
  
  /**
   * After the nested message, the returned init + 1 steps past this level's separator. On the null
   * branch, the first increment skips the one-character marker.
   */
  public int buildFromPackedFormat(String pack, int init, int level) throws InstantiationException, IllegalAccessException {
    init = super.buildFromPackedFormat(pack, init, level);
    if (Utils.isNullValue(pack, init, level)) {
      init++;
      this.submitMessage = null;
    } else {
      this.submitMessage = new SubmitMessage();
      init = this.submitMessage.buildFromPackedFormat(pack, init, level + 1);
    }
    return init + 1;
  }
}
