/*
 * Carries the outcome of a submit to a ContextListener and converts itself to and from a delimited
 * text form. A sender builds it with unit, delivery, class name, key and sender message ID, then
 * sets result, specification and recovery flag through setters. fillPackedFormat appends the
 * superclass fields and then this class's six fields, each closed by the separator for the current
 * depth. buildFromPackedFormat reads them back in the same order. perform hands every field except
 * the recovery flag to the listener.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.submit;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;

public class GenericSubmitNotify extends ContextSubmitNotify {
    private static final long serialVersionUID = -5118584630716239951L;
    /**
     * Static, so every instance shares one class reference: setClassReference on any object
     * changes what getClassReference returns for all of them. It stays null until something sets
     * it.
     */
    private static transient Byte reference = null;

    private String key;
    protected boolean result;
    protected String specification;
    protected String className; 
    protected Delivery delivery;
    /**
     * Defaults to false, and the constructor never sets it, so only setRecoveryMessage or
     * unpacking can turn it on.
     */
    protected boolean recoveryMessage = false;

    /**
     * Casts the base to ContextListener, so a Messages base of any other type raises
     * ClassCastException. The unit and senderMessageID passed on are inherited fields.
     */
    public void perform(Messages _base) {
        ((ContextListener)_base).submitNotify(this.unit, this.delivery, this.result, this.specification, this.className, this.key, this.senderMessageID);
    }

    public GenericSubmitNotify() {
    }

    /**
     * Leaves result false and specification null; callers fill them through setResult and
     * setSpecification before the message is packed.
     */
    public GenericSubmitNotify(ToolIdentifier _unit, Delivery _delivery,  String className, String _key, long _senderMessageID) {
        this();
        this.unit = _unit;
        this.className = className;
        this.key = _key;
        this.delivery = _delivery;
        this.senderMessageID = _senderMessageID;
    }

    public boolean isResult() {
        return this.result;
    }

    public void setResult(boolean _result) {
        this.result = _result;
    }

    public void setSpecification(String _specification) {
        this.specification = _specification;
    }

    public String getClassName() {
        return this.className;
    }
    
    public ToolIdentifier getUnit() {
        return this.unit;
    }

    public boolean isRecoveryMessage() {
        return this.recoveryMessage;
    }

    public void setRecoveryMessage(boolean recoveryMessage) {
        this.recoveryMessage = recoveryMessage;
    }

    public Delivery getDelivery() {
        return this.delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setClassReference(Byte _reference) {
        reference = _reference;
    }

    public Byte getClassReference() {
        return reference;
    }

    /**
     * Example, with separator S, null marker N and flag chars T/F: key "ab", result true, no
     * specification, class name "C", no recovery and no delivery append abSTSNSCSFSNS after the
     * superclass fields. Text fields are written raw, so they must not contain this depth's
     * separator, because the reader ends each one at the first separator it finds.
     */
    public void fillPackedFormat(StringBuffer sb, int contextDepth) {
        super.fillPackedFormat(sb, contextDepth);
        if (this.key != null) {
            sb.append(this.key);
        } else {
            sb.append(UnreferencedPackable.NULL_OBJ);
        }

        sb.append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
        // A boolean takes one flag char followed by its separator, and the reader depends on this
        // fixed two-char width.
        sb.append(this.result ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
        if (this.specification != null) {
            sb.append(this.specification);
        } else {
            sb.append(UnreferencedPackable.NULL_OBJ);
        }

        sb.append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
        if (this.className != null) {
            sb.append(this.className);
        } else {
            sb.append(UnreferencedPackable.NULL_OBJ);
        }

        sb.append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
        sb.append(this.recoveryMessage ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
        if (this.delivery != null) {
            // Delivery is written one depth deeper, so its inner fields use the next entry of
            // FIELD_SEPARATORS, which must exist.
            this.delivery.fillPackedFormat(sb, contextDepth + 1);
        } else {
            sb.append(UnreferencedPackable.NULL_OBJ);
        }

        sb.append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
    }

    /**
     * Reads fields in exactly the order fillPackedFormat writes them, so changing one side without
     * the other shifts every later field. Returns the index just past the final separator so a
     * caller can keep parsing after this message.
     */
    public int buildFromPackedFormat(String input, int startPos, int contextDepth) throws InstantiationException, IllegalAccessException {
        int currentStartPos = super.buildFromPackedFormat(input, startPos, contextDepth);
        int lengthPos;
        // The null marker is taken to be a single char and is skipped here. The shared increment
        // after the branch then skips its separator.
        if (UnreferencedPackable.UTILS.isNullValue(input, currentStartPos, contextDepth)) {
            currentStartPos++;
            this.key = null;
        } else {
            // Trace: if key "ab" starts at p, the separator is found at p+2, key becomes
            // substring(p, p+2), the position becomes p+2, and the next increment lands on the
            // result flag at p+3. With no separator ahead, indexOf returns -1 and substring
            // throws.
            lengthPos = input.indexOf(UnreferencedPackable.FIELD_SEPARATORS[contextDepth], currentStartPos);
            this.key = input.substring(currentStartPos, lengthPos);
            currentStartPos = lengthPos;
        }

        ++currentStartPos;
        // Any char other than BOOLEAN_TRUE reads as false. The two increments that follow skip the
        // flag and its separator.
        this.result = input.charAt(currentStartPos) == UnreferencedPackable.BOOLEAN_TRUE;
        ++currentStartPos;
        ++currentStartPos;
        if (UnreferencedPackable.UTILS.isNullValue(input, currentStartPos, contextDepth)) {
            ++currentStartPos;
            this.specification = null;
        } else {
            lengthPos = input.indexOf(UnreferencedPackable.FIELD_SEPARATORS[contextDepth], currentStartPos);
            this.specification = input.substring(currentStartPos, lengthPos);
            currentStartPos = lengthPos;
        }

        ++currentStartPos;
        if (UnreferencedPackable.UTILS.isNullValue(input, currentStartPos, contextDepth)) {
            ++currentStartPos;
            this.className = null;
        } else {
            lengthPos = input.indexOf(UnreferencedPackable.FIELD_SEPARATORS[contextDepth], currentStartPos);
            this.className = input.substring(currentStartPos, lengthPos);
            currentStartPos = lengthPos;
        }

        ++currentStartPos;
        this.recoveryMessage = input.charAt(currentStartPos) == UnreferencedPackable.BOOLEAN_TRUE;
        ++currentStartPos;
        ++currentStartPos;
        if (UnreferencedPackable.UTILS.isNullValue(input, currentStartPos, contextDepth)) {
            ++currentStartPos;
            this.delivery = null;
        } else {
            // A new Delivery parses itself at the next depth and returns where it stopped. The
            // increment after the branch then steps over the separator written after it.
            this.delivery = new Delivery();
            currentStartPos = this.delivery.buildFromPackedFormat(input, currentStartPos, contextDepth + 1);
        }
        
        ++currentStartPos;

        return currentStartPos;
    }
}
