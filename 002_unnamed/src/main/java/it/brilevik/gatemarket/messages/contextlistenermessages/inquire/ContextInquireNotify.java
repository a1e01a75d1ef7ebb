/*
 * Holds the state shared by inquire notification messages: result, specification, class name,
 * recovery flag, inquire key and delivery, with no data, chain or last flag. It packs that state
 * into a separator-delimited string and back. Subclasses supply generateClone and any dispatch,
 * and read their own fields from the position buildFromPackedFormat returns. Writing and reading
 * must keep the same order.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.UnreferencedPackable;

public abstract class ContextInquireNotify extends ContextListenerMessage {
	
	private static final long serialVersionUID = -7851699785810559114L;

	protected boolean result;
	
    protected String specification;
    
    protected String className;

    protected boolean recoveryMessage = false;
    
    protected long inquireKey;
    
    protected Delivery delivery;
    
    protected ContextInquireNotify() {
	
	}
	
	/**
	 * An inquireKey of 0 counts as unset: with senderMessageID 7 this returns 7, while a key of 5
	 * returns 5.
	 */
	public long getInquireKey() {
		// se null l'inquire key e' l'id del chiamante
		if (this.inquireKey == 0)
			return this.getSenderMessageID();
		else
			return inquireKey;
	}

	public void setInquireKey(long inquireKey) {
		this.inquireKey = inquireKey;
	}

	public void setResult(boolean result) {
        this.result = result;
    }
	
	public boolean getResult() {
		return result;
	}

    public void setSpecification(String specification) {
        this.specification = specification;
    }

	public void setClassName(String className) {
		this.className = className;
	}
	
	public abstract ContextInquireNotify generateClone();

	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	public void setRecoveryMessage(boolean recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}
    
    
    /**
     * Fields follow the superclass's, each ended by this level's separator. A null string or
     * delivery becomes NULL_OBJ. The raw inquireKey is written, so an unset key is sent as 0.
     */
    @Override
    public void fillPackedFormat(StringBuffer sb, int separator) {
    	super.fillPackedFormat(sb, separator);
    	
        sb.append(result?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);

        if (this.specification != null) 
        	sb.append(this.specification);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
        if (this.className != null) 
        	sb.append(this.className);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);

		sb.append(this.recoveryMessage?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
		sb.append(this.inquireKey).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);

        // Delivery packs at separator+1, so its inner separators are not taken for this level's.
        if (this.delivery != null) 
        	this.delivery.fillPackedFormat(sb, separator+1);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
    }

    /**
     * Reads in write order from the superclass's end position. String values end at the first
     * separator of this level, and a missing separator makes indexOf return -1, so substring
     * throws.
     */
    @Override
    public int buildFromPackedFormat(String packedForm, int position, int separator ) 
    throws IllegalAccessException, InstantiationException {
    	 
        position = super.buildFromPackedFormat(packedForm, position, separator );

        this.result = packedForm.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE;
        // skip the separator after the flag
        position++;
        
        int index;
        
        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	// skip the null marker and its separator
        	position += 2;
        	this.specification = null;
        } else {
            index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
            this.specification = packedForm.substring(position, index);
            position = index+1;
        }
        
        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	position += 2;
        	this.className = null;
        } else {
            index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
            this.className = packedForm.substring(position, index);
            position = index+1;
        }

        // One flag character, then one separator; anything but BOOLEAN_TRUE reads as false.
        this.recoveryMessage = packedForm.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE;
        position++;
        
        index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
        // Throws NumberFormatException if the text between the separators is not a long.
        this.inquireKey = Long.parseLong(packedForm.substring(position, index));
        position = index+1;
        
        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	// Moves onto the separator only; the +1 at the return then passes it, matching the
        	// two-step skip used for the other null fields.
        	position++;
        	this.delivery = null;
        } else {
        	this.delivery = new Delivery();
        	position = this.delivery.buildFromPackedFormat(packedForm, position, separator+1);
        }
        
        // Returns the index right after this level's closing separator, where subclass fields
        // begin.
        return position+1;
    }
}
