/*
 * Carries a market name to the context server side, where perform hands it to the receiver's
 * setServerName. The class also writes its fields into a delimited text form after the superclass
 * fields and reads them back in the same order, so fillPackedFormat and buildFromPackedFormat must
 * change together. Nested Delivery values are written one depth deeper, which picks the next entry
 * of FIELD_SEPARATORS.
 */
package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class CntxMgrContainerMessageMkt extends CntMgrMessage implements Packable {

	private static final long serialVersionUID = -519912628565305751L;

	/**
	 * Static, so one class reference is shared by every instance; calling setClassReference on any
	 * object changes it for all of them.
	 */
	private static transient Byte reference;
	
	private String market;
	
	protected boolean recoveryMessage = false;
	
	protected Delivery delivery;

	public CntxMgrContainerMessageMkt() {
	}	
	
	public CntxMgrContainerMessageMkt(String market) {
		this();
		this.market = market;
	}

	/**
	 * Casts the target, so this throws ClassCastException unless the Messages instance also
	 * implements ContextServerMessageReceiver; a null market is passed through as is.
	 */
	@Override
	public void perform(Messages messages) {
		((ContextServerMessageReceiver)messages).setServerName(market);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("set market <");
		sb.append(market).append("> msgID <").append(messageID).append(">");
		return sb.toString();
	}
	
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	public void setRecoveryMessage(boolean recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}

	@Override
	public Delivery getDelivery() {
		return delivery;
	}
	
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}
	
	@Override
	public ContextListenerMessage getReplyTemplate() {
		return null;
	}

	@Override
	public boolean hasReply() {
		return false;
	}
	
	// Packable
	
	public void setClassReference(Byte classReference) {
		reference = classReference;
	}

	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer sb, int depth) {
		super.fillPackedFormat(sb, depth);
		// market = name
		if(market != null) {
			sb.append(market);
		} else {
			sb.append(UnreferencedPackable.NULL_OBJ);
		}
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[depth]);		
		
		// recoveryMessage = true
		sb.append(recoveryMessage ? UnreferencedPackable.BOOLEAN_TRUE: UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[depth]);
		// delivery = Delivery format
		if(delivery != null) {
			delivery.fillPackedFormat(sb, depth + 1);
		} else {
			sb.append(UnreferencedPackable.NULL_OBJ);
		}
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[depth]);
	}
	
	
    @Override
    public int buildFromPackedFormat(String message, final int valueIndex, final int depth) throws InstantiationException, IllegalAccessException {
    	int idx = super.buildFromPackedFormat(message, valueIndex, depth);
    	int index, last;
    	// market = name
    	if(Utils.isNullValue(message, idx, depth)) {
    		market = null;
    		idx++;
    	} else {
	    	index = idx;
	    	last = message.indexOf(UnreferencedPackable.FIELD_SEPARATORS[depth], index);
	    	market = message.substring(index, last);
	    	idx = last;
    	}

		// skip the field separator
		index = idx + 1;
    	// recoveryMessage = true
    	recoveryMessage = message.charAt(index++) == UnreferencedPackable.BOOLEAN_TRUE;
    	
    	// delivery = Delivery format
    	idx = index + 1;
    	// Position trace: if idx is 20 on the separator after market, the flag is read at 21, its
    	// separator is at 22 and delivery starts at 23.
    	if(Utils.isNullValue(message, idx, depth)) {
    		delivery = null;
    		idx++;
    	} else {
    		delivery = new Delivery();
    		idx = delivery.buildFromPackedFormat(message, idx, depth + 1);
    	}
    	
       // Adds one to step over the separator that fillPackedFormat appends after the delivery
       // field.
       return idx + 1;
    }

	
}
