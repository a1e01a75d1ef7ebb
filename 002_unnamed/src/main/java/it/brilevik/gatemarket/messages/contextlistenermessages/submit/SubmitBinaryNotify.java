/*
 * Carries a submit outcome with the same fields as the generic notification plus an integer chain
 * value, which perform forwards to ContextListener.submitBinaryNotify. Construction supplies unit,
 * delivery, class name, key, sender message ID and chain, and result, specification and recovery
 * flag are set afterwards. Packing writes the superclass fields, then key, result, specification,
 * class name, recovery flag, delivery and finally chain, each followed by the current depth's
 * separator. Unpacking walks the same sequence and returns the index after chain's separator.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.submit;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;

public class SubmitBinaryNotify extends ContextSubmitNotify {
    private static final long serialVersionUID = -5118584630716239951L;
    /**
     * Static, so the class reference is shared by every instance; setting it through one object
     * changes it for all. It is null until set.
     */
    private static transient Byte reference = null;

    private String key;
    protected boolean result;
    protected String specification;
    protected String className; 
    protected Delivery delivery;
    protected boolean recoveryMessage = false;
    /**
     * An int has no null, so chain is always packed as decimal text and never replaced by the null
     * marker.
     */
    private int chain;
    
    /**
     * Casts the base to ContextListener, so any other Messages type raises ClassCastException.
     * Unit and senderMessageID come from inherited fields.
     */
    public void perform(Messages _base) {
        ((ContextListener)_base).submitBinaryNotify( this.unit, this.delivery, this.result, this.specification, this.className, this.key, this.senderMessageID, this.chain);
    }

    public SubmitBinaryNotify() {
    }

    /**
     * Result stays false and specification null until their setters run, and the recovery flag
     * keeps its false default.
     */
    public SubmitBinaryNotify(ToolIdentifier _unit, Delivery _delivery,  String className, String _key, long _senderMessageID, int chain) {
        this();
        this.chain = chain;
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
     * specification, class name "C", no recovery, no delivery and chain 7 append abSTSNSCSFSNS7S
     * after the superclass fields. Key, specification and class name must not contain this depth's
     * separator, because the reader cuts each at the first one.
     */
    public void fillPackedFormat(StringBuffer sb, int contextDepth) {
        super.fillPackedFormat(sb, contextDepth);
        if (this.key != null) {
            sb.append(this.key);
        } else {
            sb.append(UnreferencedPackable.NULL_OBJ);
        }

        sb.append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
        // Each flag takes exactly one char plus a separator, and the reader skips that pair by
        // fixed increments.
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
            // Packing at depth plus one lets Delivery's own separators differ from this level's;
            // FIELD_SEPARATORS must have an entry for that depth.
            this.delivery.fillPackedFormat(sb, contextDepth + 1);
        } else {
            sb.append(UnreferencedPackable.NULL_OBJ);
        }

        sb.append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
        // Chain goes last; its closing separator is what the reader searches for to find where the
        // number ends.
        sb.append(this.chain).append(UnreferencedPackable.FIELD_SEPARATORS[contextDepth]);
    }

    /**
     * Mirrors fillPackedFormat field by field, so adding or reordering a field needs the same
     * change on both sides. Returns the index just past chain's separator.
     */
    public int buildFromPackedFormat(String input, int startPos, int contextDepth) throws InstantiationException, IllegalAccessException {
        int currentStartPos = super.buildFromPackedFormat(input, startPos, contextDepth);
        int lengthPos;
        // A null field is read as one marker char; the increment after the branch steps over its
        // separator.
        if (UnreferencedPackable.UTILS.isNullValue(input, currentStartPos, contextDepth)) {
            currentStartPos++;
            this.key = null;
        } else {
            // Trace: key "ab" starting at p has its separator at p+2, so key is substring(p, p+2),
            // the position becomes p+2, and the next increment reaches the result flag at p+3.
            lengthPos = input.indexOf(UnreferencedPackable.FIELD_SEPARATORS[contextDepth], currentStartPos);
            this.key = input.substring(currentStartPos, lengthPos);
            currentStartPos = lengthPos;
        }

        ++currentStartPos;
        // Only BOOLEAN_TRUE gives true. The next two increments move past the flag and its
        // separator to the specification.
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
            // A new Delivery reads itself at the next depth and returns its end position, and the
            // following increment skips the separator after it.
            this.delivery = new Delivery();
            currentStartPos = this.delivery.buildFromPackedFormat(input, currentStartPos, contextDepth + 1);
        }
        
        ++currentStartPos;
        
        // Expects the position at chain's first digit. For "7" then a separator, chain becomes 7;
        // empty or non-numeric text makes Integer.parseInt throw NumberFormatException.
        lengthPos = input.indexOf(UnreferencedPackable.FIELD_SEPARATORS[contextDepth], currentStartPos);
            this.chain = Integer.parseInt(input.substring(currentStartPos, lengthPos));
            currentStartPos = lengthPos;
        
        // Moves past chain's separator, so the returned index points just after this message's
        // text.
        ++currentStartPos;
        
        
        return currentStartPos;
    }
}
