/*
 * Wraps a SubscribeMessage as a context request and adds a server name and a notify-received flag.
 * Unit, delivery, class name, class data, message ID and parameters all come from the wrapped
 * message. perform hands them, the recovery flag and the key to
 * ContextMessagesReceiver.contextSubscribe. Packing writes the server name as plain text and then
 * the wrapped message one level deeper, and they are read back in that order.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class ContextSubscribeMessage extends ContextRequestMessage implements Packable {
  private static final long serialVersionUID = -8428835206319836472L;
  private static transient Byte reference = null;
  /**
   * Set only through setServerName; it is packed and also copied into the reply template.
   */
  private String serverName;
  private SubscribeMessage subscribeMessage;
  /**
   * Starts false and changes only through setNotifyReceived. It is not part of the packed format,
   * so a rebuilt message has it false.
   */
  private boolean notifyReceived;

  public void perform(Messages executor) {
    ((ContextMessagesReceiver) executor).contextSubscribe(
        this.getUnit(),
        this.getDelivery(),
        this.getMessageParameter(),
        this,
        this.recoveryMessage,
        this.key);
  }

  public Delivery getDelivery() {
    return this.subscribeMessage.getDelivery();
  }

  /** Constructor for pack purpose only */
  public ContextSubscribeMessage() {
    super();
  }

  /**
   * Clears only the recovery flag and notifyReceived; the inherited key is left as it is.
   */
  public ContextSubscribeMessage(SubscribeMessage subscribeMessage) {
    this();
    if (subscribeMessage == null)
      throw new IllegalArgumentException("Cannot set a null message");
    this.subscribeMessage = subscribeMessage;
    this.recoveryMessage = false;
    this.notifyReceived = false;
  }

  public String getClassData() {
    return this.subscribeMessage.getClassData();
  }

  public String getClassName() {
    return this.subscribeMessage.getClassName();
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }
  
  public long getMessageID() {
    return this.subscribeMessage.getMessageID();
  }

  public String[] getMessageParameter() {
    return this.subscribeMessage.getMessageParameter();
  }

  public ToolIdentifier getUnit() {
    return this.subscribeMessage.getUnit();
  }

  public SubscribeMessage getSubscribeMessage() {
    return this.subscribeMessage;
  }

  /**
   * Joins the wrapped message's text and the superclass text with one space.
   */
  public String toString() {
    return new StringBuffer().append(this.subscribeMessage.toString()).append(" ").append(super.toString()).toString();
  }

  public void setNotifyReceived(boolean notifyReceived) {
    this.notifyReceived = notifyReceived;
  }

  public boolean isNotifyReceived() {
    return this.notifyReceived;
  }

  /**
   * The failed default reply, with text Server error, also carries the recovery flag and the
   * server name.
   */
  public ContextListenerMessage getReplyTemplate() {
    GenericSubscribeNotify subscribeNotify = new GenericSubscribeNotify(
        this.getUnit(),
        this.getDelivery(),
        this.getMessageID(),
        this.isRecoveryMessage(),
        this.getKey(),
        this.getClassName(),
        this.serverName);
    subscribeNotify.setResult(false);
    subscribeNotify.setSpecification("Server error");
    return subscribeNotify;
  }

  public boolean hasReply() {
    return true;
  }

  public SendMessage getMessage() {
    return this.subscribeMessage;
  }

  public void setClassReference(Byte ref) {
    ContextSubscribeMessage.reference = ref;
  }

  public Byte getClassReference() {
    return this.reference;
  }
  
  public void fillPackedFormat(StringBuffer buffer, int level) {
    super.fillPackedFormat(buffer, level);
    // The server name is appended unescaped, so a name containing this level's separator character
    // is cut at that character when read back.
    if (this.serverName != null)
      buffer.append(this.serverName);
    else
      buffer.append(UnreferencedPackable.NULL_OBJ);
    buffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    if (this.subscribeMessage != null)
      this.subscribeMessage.fillPackedFormat(buffer, level + 1);
    else
      buffer.append(UnreferencedPackable.NULL_OBJ);
    buffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
  }
  
  public int buildFromPackedFormat(String pack, int init, int level) throws InstantiationException, IllegalAccessException {
    init = super.buildFromPackedFormat(pack, init, level);
    int after;
    
    if (Utils.isNullValue(pack, init, level)) {
      init++;
      this.serverName = null;
    } else {
      // Reads the name up to the next separator and leaves init on that separator, which the
      // shared init++ then skips. For example, with init 9 and the separator at index 10,
      // serverName is the single character at 9 and init ends at 11.
      after = pack.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], init);
      this.serverName = pack.substring(init, after);
      init = after;
    }
    init++;
    
    if (Utils.isNullValue(pack, init, level)) {
      init++;
      this.subscribeMessage = null;
    } else {
      this.subscribeMessage = new SubscribeMessage();
      init = this.subscribeMessage.buildFromPackedFormat(pack, init, level + 1);
    }
    return init + 1;
  }
}
