/*
 * Recovery message that, when handled, stops the dispatch thread with state 0 and no
 * specification, then calls recoverDispatch. It carries a recovery flag and a source delivery,
 * which writeTo packs into text and readFrom parses back; the two must keep the same field order.
 * getErrorInfo returns null and hasError returns false.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
public class RemoveAllMessage extends RecoveryMessage implements ByteReference {
    private static final long serialVersionUID = 8447151278927874397L;
    /**
     * Static, so setReference on any instance changes what getReference returns on every instance
     * of this class.
     */
    private static transient Byte reference;
    protected boolean recoveryMessage=false;
    protected Delivery delivery;

    public void handle(SerializableMessage m ) {
        RecoveryHandler handler=(RecoveryHandler) m;
        // Called in this order: the thread is stopped first, then dispatch is recovered.
        handler.killDispatchThread(0,null);
        handler.recoverDispatch();
    }
    public String toString() {
        return new StringBuffer("remove all message msgID <").append(messageID).append(">").toString();
    }
    public boolean isRecoveryMessage() {
        return recoveryMessage;
    }
    public void setRecoveryMessage(boolean recoveryMessage) {
        this.recoveryMessage = recoveryMessage;
    }
    public Delivery getSource() {
        return delivery;
    }
    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }
    public SenderMessage getErrorInfo() {
        return null;
    }
    public boolean hasError() {
        return false;
    }

    // Methods implementing the ByteReference interface

    public void setReference(Byte ref) {
        reference = ref;
    }
    public Byte getReference() {
        return reference;
    }

    //end ByteReference interface

    public void writeTo(StringBuffer buffer, int depth) {
        super.writeTo(buffer, depth);
        // Layout after the parent's fields: flag tag, separator, delivery packed at depth+1 or
        // NULL_TAG, separator.
        buffer.append(recoveryMessage ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[depth]);
        if (delivery!=null) delivery.fillPackedFormat(buffer, depth+1);
        else buffer.append(TagSpec.NULL_TAG);
        buffer.append(TagSpec.SEPARATORS[depth]);
    }
    public int readFrom(String value, int i, int depth) throws IllegalAccessException, InstantiationException {
        i = super.readFrom(value, i, depth);
        // Only TRUE_TAG gives true; any other character reads as false.
        recoveryMessage=value.charAt(i++)==TagSpec.TRUE_TAG;
        i++;   //skip separator
        // A null delivery was written as NULL_TAG, so this branch advances one position; otherwise
        // Delivery parses its own packed form and returns the index just past it.
        if (TagSpec.CODEC.matchesTag(value,i,depth)) {
            i++;  //skip null tag for delivery
            delivery=null;
        }
        else {
            delivery=new Delivery();
            i=delivery.buildFromPackedFormat(value, i, depth+1);
        }
        // Returns the index after this message's last separator, where a caller's parsing resumes.
        i++;   //skip last separator
        return i;
    }

}
