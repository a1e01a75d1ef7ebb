/*
 * Holds the common state of inquire messages that carry data, and packs it into a
 * separator-delimited string and back. Concrete subclasses supply generateClone, dispatch the
 * message and append their own fields after these; GenericInquireData, for instance, appends the
 * key at the end. The key field is neither packed nor parsed here, so a subclass must handle it.
 * An inquireKey of 0 means unset, and getInquireKey then falls back to the sender's message id.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.UnreferencedPackable;

public abstract class ContextInquireData extends ContextListenerMessage {
	
	private static final long serialVersionUID = -4188503979651307318L;

	protected boolean result;
	
    protected String specification;
    
    protected String className;

    protected boolean recoveryMessage = false;
    
    protected long inquireKey;
    
    protected boolean lastOne;

	protected String data;
    
    protected long chain;

    protected Delivery delivery;

    /**
     * Package-private, so only classes in this package can set it; toString prints it, but the
     * packing methods here skip it.
     */
    String key;
    
	/**
	 * Unlike the other fields this one is private, so subclasses reach it through the accessors;
	 * it is packed right after recoveryMessage.
	 */
	private boolean unzipIfBynary;
    
    public boolean isUnzipIfBynary() {
		return unzipIfBynary;
	}

	public void setUnzipIfBynary(boolean unzipIfBynary) {
		this.unzipIfBynary = unzipIfBynary;
	}
    
    protected ContextInquireData() {
	
	}
	
	/**
	 * With inquireKey 0 and senderMessageID 42 this returns 42; any non-zero key, including a
	 * negative one, is returned as is.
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
	
	/**
	 * Each subclass decides which fields the copy carries; GenericInquireData copies only the
	 * routing fields, the inquire key, chain and the unzip flag.
	 */
	public abstract ContextInquireData generateClone();

	public void setData(String data) {
		this.data = data;
	}
	
	public void setLastOne(boolean lastOne) {
		this.lastOne = lastOne;
	}
	
	public boolean isLastOne() {
		return this.lastOne;
	}
	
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
     * Builds a one-line debug text; unset key, className and data print as null, since
     * StringBuffer.append writes a null that way.
     */
    @Override
    public String toString() {
    	return new StringBuffer()
                .append("key <").append( this.key ).append("> ")
                .append("result <").append( this.result ).append("> ")
                .append("class <").append( this.className ).append("> ")
                .append("data <").append( this.data ).append("dlv <").append( this.delivery ).append("> rec <").append( this.recoveryMessage ).append("> last <").append( this.lastOne ).append("> ")
                .append( getMessageIdString() )
                .append(" ").append( super.toString() ).toString();
    }

	public void setChainData(long chain) {
		this.chain = chain;
	}
	
	public long getChainData() {
		return this.chain;
	}

    /**
     * Writes result, specification, className, recoveryMessage, unzipIfBynary, inquireKey,
     * lastOne, data, chain and delivery after the superclass fields, each ended by this level's
     * separator, with NULL_OBJ for a null string or delivery.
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
		sb.append(this.unzipIfBynary?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		// The raw field is written, not getInquireKey, so an unset key goes out as 0 and the
		// fallback to the sender id happens on the reading side.
		sb.append(this.inquireKey).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);

		sb.append(this.lastOne?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
        if (this.data != null) 
        	sb.append(this.data);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
		sb.append(this.chain).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
        
        // The nested Delivery uses separator+1, so its separators do not end the fields of this
        // level.
        if (this.delivery != null) 
        	this.delivery.fillPackedFormat(sb, separator+1);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
    }

    /**
     * Must consume fields in exactly the write order; adding a field means changing both methods
     * at the same place, and subclasses start their own fields at the returned position.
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

        this.recoveryMessage = packedForm.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE;
        position++;
        
        // Each flag is one character followed by one separator, so two positions are consumed; any
        // character other than BOOLEAN_TRUE reads as false.
        this.unzipIfBynary = packedForm.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE;
        position++;

        // If no separator follows, indexOf returns -1 and substring throws; non-numeric text
        // throws NumberFormatException.
        index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
        this.inquireKey = Long.parseLong(packedForm.substring(position, index));
        position = index+1;
        
        this.lastOne = packedForm.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE;
        position++;

        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	position += 2;
        	this.data = null;
        } else {
            index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
            // The data text ends at the first separator of this level, so it must not contain that
            // character.
            this.data = packedForm.substring(position, index);
            position = index+1;
        }

        index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
        this.chain = Long.parseLong(packedForm.substring(position, index));
        position = index+1;
        

        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	// Only one step here, because the +1 at the return passes the separator after the null
        	// marker.
        	position++;
        	this.delivery = null;
        } else {
        	this.delivery = new Delivery();
        	position = this.delivery.buildFromPackedFormat(packedForm, position, separator+1);
        }
        
        // Points just past the separator that closes the delivery field, where a subclass such as
        // GenericInquireData reads its key.
        return position+1;
    }
}
