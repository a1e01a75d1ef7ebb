/*
 * Requests a binary submission and can be written to and rebuilt from a text packed format. The
 * bytes are wrapped in a PckBinary, and perform unwraps them with getValue before passing unit,
 * delivery, class name and bytes to a ContextMessagesReceiver. fillPackedFormat and
 * buildFromPackedFormat must handle the fields in the same order: superclass fields first, then
 * array, counter, delivery, className, messageID, chain and zipped. Each field is closed by the
 * separator for the current level, and nested objects are packed one level deeper.
 * getReplyTemplate supplies a failure notify built from the same identifying fields.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.SubmitBinaryNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.inst.pub.PckBinary;

/**
 * Represents a request for a binary submission
 */
public class ContextSubmitBinaryMessage extends ContextRequestMessage implements Packable {  
  private static final long serialVersionUID = 8335899937786406354L;
  /**
   * Static, so every instance shares one class reference; setClassReference on any instance
   * changes what all of them return.
   */
  private static transient Byte reference = null;
  
  public PckBinary array;
  private int counter;
  private Delivery delivery;
  private String className;
  private long messageID;
  private int chain;
  /**
   * Set only through setSpecification. Neither the constructor nor the packed format carries it,
   * so a rebuilt message has it null.
   */
  private String specification;
  private boolean zipped;

  public void perform(Messages executor) {
    ((ContextMessagesReceiver) executor).contextSubmitBinary(
        this.getUnit(),
        this.getDelivery(),
        this.className,
        this.array.getValue(),
        this);
  }

  public Delivery getDelivery() {
    return this.delivery;
  }

  /** Constructor for pack purpose only */
  public ContextSubmitBinaryMessage() {
    super();
  }

  /**
   * Besides the given fields, this clears the inherited recovery flag and key. A null bytes array
   * throws IllegalArgumentException after chain and zipped have already been set.
   */
  public ContextSubmitBinaryMessage(ToolIdentifier u, Delivery delivery, String className, byte [] bytes, int counter, long messageID, int chain, boolean zipped) {
    this();
    this.chain = chain;
    this.zipped = zipped;
    if (bytes == null)
      throw new IllegalArgumentException("Cannot set a null bytes array");
    this.array = new PckBinary(bytes);
    this.counter = counter;
    this.unit = u;
    this.delivery = delivery;
    this.className = className;
    this.messageID = messageID;
    this.recoveryMessage = false;
    this.key = null;
  }

  public String getSpecification() {
    return this.specification;
  }
  
  public void setSpecification(String specification) {
    this.specification = specification;
  }
  
  public String getClassData() {
    return null;
  }

  public String getClassName() {
    return this.className;
  }

  public String toString() {
    return null;
  }

  public long getMessageID() {
    return this.messageID;
  }

  public String[] getMessageParameter() {
    return null;
  }

  public ToolIdentifier getUnit() {
    return this.unit;
  }

  /**
   * The notify is prefilled as failed with the text Server error. It copies unit, delivery, class
   * name, key, message ID and chain from this request.
   */
  public ContextListenerMessage getReplyTemplate() {
    SubmitBinaryNotify subscribeNotify = new SubmitBinaryNotify(
        this.getUnit(),
        this.getDelivery(),
        this.getClassName(),
        this.getKey(),
        this.getMessageID(), 
        this.getChain());
    subscribeNotify.setResult(false);
    subscribeNotify.setSpecification("Server error");
    return subscribeNotify;
  }

  public boolean hasReply() {
    return true;
  }

  public SendMessage getMessage() {
    return null;
  }

  public void setClassReference(Byte ref) {
    ContextSubmitBinaryMessage.reference = ref;
  }

  public Byte getClassReference() {
    return ContextSubmitBinaryMessage.reference;
  }
  
  public void fillPackedFormat(StringBuffer buffer, int level) {
    super.fillPackedFormat(buffer, level);
    // A null object is written as the NULL_OBJ marker, which buildFromPackedFormat detects through
    // Utils.isNullValue.
    if (this.array != null)
      this.array.fillPackedFormat(buffer, level + 1);
    else
      buffer.append(UnreferencedPackable.NULL_OBJ);
    buffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    buffer.append(this.counter).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    if (this.delivery != null)
      this.delivery.fillPackedFormat(buffer, level + 1);
    else
      buffer.append(UnreferencedPackable.NULL_OBJ);
    buffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    // StringBuffer.append writes a null className as the text null, which reads back as that
    // string rather than as null.
    buffer.append(this.className).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    buffer.append(this.messageID).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    buffer.append(this.chain).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    buffer.append((this.zipped == true ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE))
      .append(UnreferencedPackable.FIELD_SEPARATORS[level]);
  }
  
  /**
   * init is a cursor into pack, and the return value is the index just past this object's closing
   * separator. Each plain field is read from init up to the next level separator. For example, a
   * counter written as 7 followed by the separator gives parseInt the text 7 and moves init one
   * past the separator.
   */
  public int buildFromPackedFormat(String pack, int init, int level) throws InstantiationException, IllegalAccessException {
    init = super.buildFromPackedFormat(pack, init, level);
    int last;
    
    if (Utils.isNullValue(pack, init, level)){
      // Skips the one-character null marker; the init++ after the if/else then skips the field
      // separator.
      init++;
      this.array = null;
    } else { 
      this.array = new PckBinary();
      init = this.array.buildFromPackedFormat(pack, init, level + 1);
    } 
    init++;
    last = pack.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], init);
    this.counter = Integer.parseInt(pack.substring(init, last));
    init = last + 1;
    
    if (Utils.isNullValue(pack, init, level)){
      init++;
      this.delivery = null;
    } else { 
      this.delivery = new Delivery();
      init = this.delivery.buildFromPackedFormat(pack, init, level + 1);
    } 
    init++;
    last = pack.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], init);
    this.className = pack.substring(init, last);
    init = last + 1;
    last = pack.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], init);
    this.messageID = Long.parseLong(pack.substring(init, last));
    init = last + 1;
    last = pack.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], init);
    this.chain = Integer.parseInt(pack.substring(init, last));
    init = last + 1;
    last = pack.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], init);
    // Only the first character of the field decides the flag; last is used only to find where this
    // object ends.
    this.zipped = (pack.charAt(init) == UnreferencedPackable.BOOLEAN_TRUE ? true : false);
    return last + 1;
  }

  public int getChain() {
    return this.chain;
  }
  
  public int getCounter() {
    return this.counter;
  }
  
  public boolean isZipped() {
    return this.zipped;
  }
}
