/*
 * Asks the context server side to unsubscribe a unit after a fault; perform passes the inherited
 * unit and messageID to the receiver's contextFaultUnsubscribe. Unlike the other messages here, it
 * declares a reply, and getReplyTemplate builds a failed ContextFaultUnsubscribeNotify for the
 * same unit and ID. After the superclass fields, the packed form holds the recovery flag and an
 * optional Delivery, read back in the same order.
 */
package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextFaultUnsubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class CtxMgrContainerMessageFaultUnsubscribe extends CntMgrMessage implements Packable {

	private static final long serialVersionUID = 5030255417432107783L;

	/**
	 * Static, so one class reference is shared by every instance; setting it on any object changes
	 * it for all of them.
	 */
	private static transient Byte reference;
	
	protected boolean recoveryMessage = false;
	
	protected Delivery delivery;

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.messages.contextservermessages.CntMgrMessage#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	@Override
	public void perform(Messages messages) {
		((ContextServerMessageReceiver)messages).contextFaultUnsubscribe(unit,messageID);
	}
	
	
	public CtxMgrContainerMessageFaultUnsubscribe() {
	}

	/**
	 * Stores the unit that perform and getReplyTemplate later pass on.
	 */
	public CtxMgrContainerMessageFaultUnsubscribe(ToolIdentifier unit) {
		this();
		this.unit = unit;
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
	
	/**
	 * Each call builds a new reply with result false and the specification "Server error",
	 * addressed by the unit and message ID read at the time of the call.
	 */
	@Override
	public ContextListenerMessage getReplyTemplate() {
		ContextFaultUnsubscribeNotify reply = new ContextFaultUnsubscribeNotify(getUnit(),getMessageID());
		reply.setResult(false);
		reply.setSpecification("Server error");
		return reply;
	}

	/**
	 * Always true here, paired with the non-null template built above.
	 */
	@Override
	public boolean hasReply() {
		return true;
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

		// recoveryMessage = true
		sb.append(recoveryMessage ? UnreferencedPackable.BOOLEAN_TRUE: UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[depth]);
		// delivery = Delivery format
		if(delivery != null) {
			// Written at depth + 1 so the Delivery's inner fields use a different separator from
			// this level's.
			delivery.fillPackedFormat(sb, depth + 1);
		} else {
			sb.append(UnreferencedPackable.NULL_OBJ);
		}
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[depth]);
	}
	
	
    @Override
    public int buildFromPackedFormat(String message, final int valueIndex, final int depth) throws InstantiationException, IllegalAccessException {
    	int index = super.buildFromPackedFormat(message, valueIndex, depth);
    	int idx;

    	// recoveryMessage = true
    	recoveryMessage = message.charAt(index++) == UnreferencedPackable.BOOLEAN_TRUE;
    	
    	// delivery = Delivery format (after the field separator)
    	idx = index + 1;
    	// The flag sits at index and its separator at index + 1, so delivery begins two characters
    	// after where super stopped; a null marker is stepped over by one.
    	if(Utils.isNullValue(message, idx, depth)) {
    		delivery = null;
    		idx++;
    	} else {
    		delivery = new Delivery();
    		idx = delivery.buildFromPackedFormat(message, idx, depth + 1);
    	}
    	
       return idx + 1;
    }

	
}
