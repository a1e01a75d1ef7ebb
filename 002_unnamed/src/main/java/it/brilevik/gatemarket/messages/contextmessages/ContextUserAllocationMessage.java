/*
 * Asks a ContextMessagesReceiver to allocate users for a unit. perform passes the inherited unit,
 * delivery, data array, key and recovery flag straight through. Packing is left entirely to the
 * superclass, so the packed form holds only what the superclass writes.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.UserAllocationSubscribeNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;

public class ContextUserAllocationMessage extends ContextLocalMessages implements Packable {
  private static final long serialVersionUID = 9003480384890216172L;
  private static transient Byte reference = null;

  public void perform(Messages executor) {
    ((ContextMessagesReceiver) executor).contextUserAllocation(
        this.unit,
        this.delivery,
        this.data,
        this,
        this.key,
        this.recoveryMessage);
  }

  /** Constructor for pack purpose only */
  public ContextUserAllocationMessage() {
    super();
  }

  /**
   * Stores the user names as the inherited data array without copying it. Delivery is not assigned
   * here.
   */
  public ContextUserAllocationMessage(ToolIdentifier unit, String [] userName) {
    this();
    this.unit = unit;
    this.data = userName;
  }

  /**
   * The default reply is a failed UserAllocationSubscribeNotify with text Server error. Two of its
   * constructor arguments are passed as null.
   */
  public ContextListenerMessage getReplyTemplate() {
    UserAllocationSubscribeNotify userAllocationSubscribeNotify = new UserAllocationSubscribeNotify(
        this.getUnit(),
        this.getDelivery(),
        this.getMessageID(),
        this.getKey(),
        null, 
        this.isRecoveryMessage(),
        null);
    userAllocationSubscribeNotify.setResult(false);
    userAllocationSubscribeNotify.setSpecification("Server error");
    return userAllocationSubscribeNotify;
  }

  public boolean hasReply() {
    return true;
  }

  public void setClassReference(Byte ref) {
    ContextUserAllocationMessage.reference = ref;
  }

  public Byte getClassReference() {
    return ContextUserAllocationMessage.reference;
  }
  
  /**
   * Adds no fields of its own to the packed format.
   */
  public void fillPackedFormat(StringBuffer buffer, int level) {
    super.fillPackedFormat(buffer, level);
  }
  
  public int buildFromPackedFormat(String pack, int init, int level) throws InstantiationException, IllegalAccessException {
    return super.buildFromPackedFormat(pack, init, level);
  }
}
