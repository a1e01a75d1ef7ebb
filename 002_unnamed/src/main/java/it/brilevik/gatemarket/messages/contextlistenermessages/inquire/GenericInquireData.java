/*
 * A concrete data inquire message that adds a key to the packed form and, when performed, passes
 * all its fields to a ContextListener's inquireData. The key is written after every field of
 * ContextInquireData and read back from the position that class's parse returns.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

public class GenericInquireData extends ContextInquireData implements Packable {

	private static final long serialVersionUID = -6827799620047793538L;
	
	/**
	 * Static, so all instances share one class reference.
	 */
	private static transient Byte reference;
	
	@Override
	public void perform(Messages listener) {
		((ContextListener)listener).inquireData(this.unit, this.delivery, this.key, this.result, this.specification, this.className, this.data, this.lastOne, this.chain, this.senderMessageID);
	}
	
	public GenericInquireData() {
		
	}

	/**
	 * Sets unzipIfBynary to true, unlike the no-argument constructor, which leaves it false.
	 */
	public GenericInquireData(ToolIdentifier indentificativo, Delivery dlv,String key, long mid) {
		this();
		this.unit = indentificativo;
	    this.key = key;
	    this.delivery = dlv;
	    this.senderMessageID = mid;
	    setUnzipIfBynary(true);
	}
	
	/**
	 * Passes getInquireKey, so a clone of a message with key 0 and senderMessageID 42 carries 42
	 * explicitly; result, specification, className, data, lastOne and recoveryMessage are not
	 * copied.
	 */
	@Override
	public ContextInquireData generateClone() {	
		GenericInquireData ir = new GenericInquireData(this.unit, this.delivery, this.key, this.senderMessageID);
		ir.setInquireKey(this.getInquireKey());
		ir.setChainData(getChainData());
		ir.setUnzipIfBynary(this.isUnzipIfBynary());
		return ir;
	}

	public void setClassReference(Byte classReference) {
		reference = classReference;	
	}

	public Byte getClassReference() {	
		return reference;
	}
	
    @Override
	public void fillPackedFormat(StringBuffer sb, int separator) {
		
		super.fillPackedFormat(sb, separator);
        if (this.key != null) 
        	sb.append(this.key);
        else
        	sb.append(UnreferencedPackable.NULL_OBJ);
		
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[separator]);

	}

	@Override
	public int buildFromPackedFormat(String packedForm, int position, int separator) 
			throws IllegalAccessException, InstantiationException {
		
        position = super.buildFromPackedFormat(packedForm, position, separator );
		
        int index;
        
        if (UnreferencedPackable.UTILS.isNullValue(packedForm, position, separator)) {
        	// Moves onto the separator after the null marker, and the +1 at the return passes it.
        	position++;
        	this.key = null;
        } else {
            index = packedForm.indexOf( UnreferencedPackable.FIELD_SEPARATORS[separator], position );
            this.key = packedForm.substring(position, index);
            // Stops on the separator, not after it, so the shared +1 below covers both branches.
            position = index;
        }
        return position+1;
	}
	
}
