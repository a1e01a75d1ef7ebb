/*
 * Carries the outcome of a context unsubscribe back to a listener and converts itself to and from
 * a flat, separator-delimited string. The constructor fills the routing fields and the setters add
 * the outcome. perform hands the fields to the listener. fillPackedFormat and
 * buildFromPackedFormat write and read the same field order after the superclass's fields, so the
 * two must change together. The nested Delivery is packed one separator level deeper.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

public class ContextUnsubscribeNotify extends ContextListenerMessage implements Packable {
	
	private static final long serialVersionUID = 2617793776196628523L;

	/**
	 * Static, so every instance of this class shares one value; calling setClassReference on any
	 * instance changes it for all.
	 */
	private static transient Byte reference;

    protected String key;
    
    private boolean result;

    private String  specification;
    
    private String className;

    protected boolean recoveryMessage = false;
    
    private long subscriptionID;

    private String data;
    
    protected Delivery delivery;

	/**
	 * The listener must be a ContextListener, otherwise the cast throws ClassCastException;
	 * className, data, subscriptionID and the recovery flag are not passed on.
	 */
	@Override
	public void perform(Messages listener) {
		
		((ContextListener)listener).unsubscribeNotify(this.unit, this.delivery, this.result,
				this.specification, this.senderMessageID, this.key);
		
	}
	
	public ContextUnsubscribeNotify() {
	
	}
	
	/**
	 * Leaves result and recoveryMessage false, specification, className and data null, and
	 * subscriptionID 0 until the setters run.
	 */
	public ContextUnsubscribeNotify(ToolIdentifier unit, Delivery delivery, long senderMessageID, String key) {
		
		this();
		
		this.unit = unit;
		this.key = key;
		this.delivery = delivery;
		this.senderMessageID = senderMessageID;
	
	}

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getClassName() {
        return this.className;
    }

	@Override
	public ToolIdentifier getUnit() {

		return this.unit;
		
	}
    
	public void setToolIdentifier(ToolIdentifier unit) {
    	this.unit = unit;
    }
    
	public long getSubscriptionID() {
		return subscriptionID;
	}

	public void setSubscriptionID(long subscriptionID) {
		this.subscriptionID = subscriptionID;
	}

	public String getSpecification() {
		return specification;
	}


	public boolean isResult() {
		return result;
	}


	public void setClassName(String className) {
		this.className = className;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Carries over only unit, delivery, senderMessageID and key; the Delivery object is shared by
	 * reference, and the outcome fields start at their defaults.
	 */
	public ContextUnsubscribeNotify copy() {
		return new ContextUnsubscribeNotify(this.unit, this.delivery, this.senderMessageID, this.key );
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

	public void setClassReference(Byte classReference) {
		reference = classReference;
	}

	public Byte getClassReference() {
		return reference;
	}

	/**
	 * Appends key, result, specification, className, recoveryMessage, subscriptionID, data and
	 * delivery after the superclass fields, each followed by the separator of the given level. A
	 * null string or delivery is written as NULL_OBJ. Text values must not contain that level's
	 * separator, or the parse would cut them short.
	 */
	@Override
	public void fillPackedFormat(StringBuffer sb, int separator) {
		super.fillPackedFormat(sb, separator);
		
        if (this.key != null) 
        	sb.append(this.key);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
		// A flag takes exactly one character, which buildFromPackedFormat relies on when it reads
		// it with charAt.
		sb.append(this.result?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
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
		
		sb.append(this.subscriptionID).append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
        
        if (this.data != null) 
        	sb.append(this.data);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
        // Delivery writes its own fields at separator+1, so its inner separators differ from this
        // level's and the indexOf scans here do not stop inside it.
        if (this.delivery != null) 
        	this.delivery.fillPackedFormat(sb, separator+1);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);
		
	}

	/**
	 * Reads fields in the order fillPackedFormat writes them, starting at the position the
	 * superclass returns, and returns the index just after this message's last separator.
	 */
	@Override
	public int buildFromPackedFormat(String packedForm, int position, int separator ) 
    throws IllegalAccessException, InstantiationException {
		 
        position = super.buildFromPackedFormat(packedForm, position, separator );
 
        int index;
        
        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	// skip the null marker and its separator
        	position += 2;
        	this.key = null;
        } else {
            // A string field ends at the next separator of this level; if none is found, indexOf
            // gives -1 and substring throws StringIndexOutOfBoundsException.
            index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
            this.key = packedForm.substring(position, index);
            position = index+1;
        }
        
        this.result = packedForm.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE;
        // skip the separator after the flag
        position++;
        
        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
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

        index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
        // Non-numeric text throws NumberFormatException; for subscriptionID 17 the field is the
        // text 17, and position moves just past its separator.
        this.subscriptionID = Long.parseLong(packedForm.substring(position, index));
        position = index+1;

        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	position += 2;
        	this.data = null;
        } else {
            index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
            this.data = packedForm.substring(position, index);
            position = index+1;
        }
        
        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	// Unlike the other null cases this moves by one only, onto the separator, because the
        	// final +1 at the return steps over it.
        	position++;
        	this.delivery = null;
        } else {
        	this.delivery = new Delivery();
        	// The nested parse runs at separator+1; the return then adds one to step over the
        	// separator that fillPackedFormat writes after the delivery.
        	position = this.delivery.buildFromPackedFormat(packedForm, position, separator+1);
        }
        
        return position+1;
	}
}
