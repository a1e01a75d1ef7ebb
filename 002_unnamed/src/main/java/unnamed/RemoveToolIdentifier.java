/*
 * Recovery message that, when handled, passes its tool identifier and boolean flag to the
 * handler's recoverUnitFlag. It carries that flag, a recovery flag, the identifier and a source
 * delivery; writeTo packs them into text in that order and readFrom parses them back in the same
 * order. The no-argument constructor leaves every field at its default for readFrom to fill.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class RemoveToolIdentifier extends RecoveryMessage implements ByteReference {
    private static final long serialVersionUID = -7082260398425307601L;
    /**
     * Static, so one reference is shared by all instances of this class; setting it on any of them
     * changes it for the rest.
     */
    private static transient Byte reference;
    private boolean bool;
    protected boolean recoveryMessage=false;
    private ToolIdentifier toolIdentifier;
    protected Delivery delivery;

    public RemoveToolIdentifier() {}
    public RemoveToolIdentifier(ToolIdentifier toolIdentifier, boolean bool) {
        // Runs the empty constructor first, then sets the two fields that handle passes on.
        this();
        this.toolIdentifier=toolIdentifier;
        this.bool=bool;
    }
    public void handle(SerializableMessage m ) {
        RecoveryHandler handler=(RecoveryHandler) m;
        handler.recoverUnitFlag(toolIdentifier, bool);
    }
    public String toString() {
        return new StringBuffer("remove tool identifier reference msgID <").append(messageID).append(">").toString();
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
        // Layout after the parent's fields: bool tag, separator, recovery tag, separator,
        // identifier or NULL_TAG, separator, delivery or NULL_TAG, separator; readFrom walks
        // exactly this sequence.
        buffer.append(bool ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[depth]);
        buffer.append(recoveryMessage ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[depth]);
        // Packed one level deeper, at depth+1, matching the depth readFrom passes to
        // buildFromPackedFormat.
        if (toolIdentifier!=null) toolIdentifier.fillPackedFormat(buffer, depth+1);
        else buffer.append(TagSpec.NULL_TAG);
        buffer.append(TagSpec.SEPARATORS[depth]);
        if (delivery!=null) delivery.fillPackedFormat(buffer, depth+1);
        else buffer.append(TagSpec.NULL_TAG);
        buffer.append(TagSpec.SEPARATORS[depth]);
    }
    public int readFrom(String value, int i, int depth) throws IllegalAccessException, InstantiationException {
        i = super.readFrom(value, i, depth);
        // One character per flag: only TRUE_TAG gives true, any other character gives false.
        bool=value.charAt(i++)==TagSpec.TRUE_TAG;
        i++;   //skip separator
        recoveryMessage=value.charAt(i++)==TagSpec.TRUE_TAG;
        i++;   //skip separator
        // A null identifier was written as NULL_TAG, so this branch advances one position;
        // otherwise ToolIdentifier parses its own form and returns the index just past it.
        if (TagSpec.CODEC.matchesTag(value,i,depth)) {
            i++;  //skip null tag for toolIdentifier
            toolIdentifier=null;
        }
        else {
            toolIdentifier=new ToolIdentifier();
            i=toolIdentifier.buildFromPackedFormat(value, i, depth+1);
        }
        // Skips the separator between identifier and delivery; dropping it would start the
        // delivery check one position early.
        i++;   //skip separator
        if (TagSpec.CODEC.matchesTag(value,i,depth)) {
            i++;  //skip null tag for delivery
            delivery=null;
        }
        else {
            // Parsed the same way as the identifier: null tag or a nested packed form at depth+1.
            delivery=new Delivery();
            i=delivery.buildFromPackedFormat(value, i, depth+1);
        }
        // Returns the index after the final separator, where the caller's parsing resumes.
        i++;   //skip last separator
        return i;
    }

}
