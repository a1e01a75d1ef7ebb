/*
 * Recovery message that, when handled, calls killDispatchThread with its state number and
 * specification. It also carries a recovery flag and a source delivery. writeTo emits state,
 * specification, flag and delivery in that order, each followed by the separator for the current
 * depth, and readFrom parses them back in the same order.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
public class SetState extends RecoveryMessage implements ByteReference {
    private static final long serialVersionUID = -2906907980304406776L;
    /**
     * Static, so setReference on any instance changes the reference seen by all instances of this
     * class.
     */
    private static transient Byte reference;
    private int state;
    private String specification;
    protected boolean recoveryMessage=false;
    protected Delivery delivery;

    public SetState() {}
    public SetState(int state, String specification) {
        this();
        this.state=state;
        this.specification=specification;
    }
    public void handle(SerializableMessage m ) {
        RecoveryHandler handler=(RecoveryHandler) m;
        handler.killDispatchThread(state, specification);
    }
    public String toString() {
        return new StringBuffer("set state <").append(state).append("> message id <").append(messageID).append(">").toString();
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
        // State goes out as decimal text of varying length, so readFrom finds its end by searching
        // for the separator.
        buffer.append(state).append(TagSpec.SEPARATORS[depth]);
        // Written as-is; readFrom reads it up to the next separator for this depth.
        if (specification!=null) buffer.append(specification);
        else buffer.append(TagSpec.NULL_TAG);
        buffer.append(TagSpec.SEPARATORS[depth]);
        buffer.append(recoveryMessage ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[depth]);
        if (delivery!=null) delivery.fillPackedFormat(buffer, depth+1);
        else buffer.append(TagSpec.NULL_TAG);
        buffer.append(TagSpec.SEPARATORS[depth]);
    }
    public int readFrom(String value, int i, int depth) throws IllegalAccessException, InstantiationException {
        i = super.readFrom(value, i, depth);
        // For text 42 followed by the separator, parseInt gets "42" and i moves to just past that
        // separator.
        int k=value.indexOf(TagSpec.SEPARATORS[depth],i);
        state=Integer.parseInt(value.substring(i, k));
        i=k+1;
        // A null specification was written as NULL_TAG, so one position is skipped.
        if (TagSpec.CODEC.matchesTag(value,i,depth)) {
            i++;  //skip null tag for specification
            specification=null;
        }
        else {
            // Reads up to the next separator and leaves i on it; the increment below then steps
            // past it, as it does after the null tag.
            k=value.indexOf(TagSpec.SEPARATORS[depth], i);
            specification=value.substring(i, k);
            i=k;
        }
        i++;   //skip separator
        // Only TRUE_TAG gives true; any other character reads as false.
        recoveryMessage=value.charAt(i++)==TagSpec.TRUE_TAG;
        i++;   //skip separator
        // A null delivery was written as NULL_TAG; otherwise Delivery parses its packed form at
        // depth+1 and returns the index just past it.
        if (TagSpec.CODEC.matchesTag(value,i,depth)) {
            i++;  //skip null tag for delivery
            delivery=null;
        }
        else {
            delivery=new Delivery();
            i=delivery.buildFromPackedFormat(value, i, depth+1);
        }
        // Returns the index after the final separator, where the caller's parsing resumes.
        i++;   //skip last separator
        return i;
    }

}
