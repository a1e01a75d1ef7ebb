/*
 * Carries one binary element of a submission to a handler: the raw bytes plus counter, chain, zip
 * flag, specification and message ID. Every field is fixed at construction and read back through
 * getters. perform casts the executor to ContextServerSubmitBinaryElementReceiver and hands it the
 * unit, delivery, class name and bytes along with the message itself.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.ContextServerSubmitBinaryElementReceiver;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Represents a request for a binary element submission
 */
public class ContextSubmitBinaryElementMessage extends GenericMessage {

  private byte [] bytes;
  private int counter;
  private Delivery delivery;
  private String className;
  private long messageID;
  private int chain;
  private boolean zipped;
  private String specification;

  /**
   * Any executor that is not a ContextServerSubmitBinaryElementReceiver makes this cast throw
   * ClassCastException.
   */
  public void perform(Messages executor) {
    ((ContextServerSubmitBinaryElementReceiver) executor).contextSubmitBinaryElement(this.getUnit(),this.getDelivery(),this.className,this.bytes,this);
  }

  public Delivery getDelivery() {
    return this.delivery;
  }

  /** Constructor for pack purpose only */
  public ContextSubmitBinaryElementMessage() {
    super();
  }

  /**
   * A null bytes array throws IllegalArgumentException, but only after chain, zipped and
   * specification are already assigned. The array reference itself is stored, so getBytes returns
   * the caller's own array.
   */
  public ContextSubmitBinaryElementMessage(ToolIdentifier u, Delivery delivery, String className, byte [] bytes, int counter, long messageID, int chain, boolean zipped, String specification) {
    this();
    this.chain = chain;
    this.zipped = zipped;
    this.specification = specification;
    if (bytes == null)
      throw new IllegalArgumentException("Cannot set a null bytes array");
    this.bytes = bytes;
    this.counter = counter;
    this.unit = u;
    this.delivery = delivery;
    this.className = className;
    this.messageID = messageID;
  }

  public String getClassData() {
    return null;
  }

  public String getClassName() {
    return this.className;
  }

  public String getSpecification() {
    return this.specification;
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

  public int getChain() {
    return this.chain;
  }
  
  public int getCounter() {
    return this.counter;
  }
  
  public byte [] getBytes() {
    return this.bytes;
  }
  
  public boolean isZipped() {
    return this.zipped;
  }
}
