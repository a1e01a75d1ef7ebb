/*
 * Carries a close command: perform makes the receiver disconnect, and no reply is produced. Beyond
 * the superclass fields, its packed form holds only the recovery flag and an optional Delivery,
 * each followed by a separator for the current depth. buildFromPackedFormat reads these back in
 * that order.
 */
package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class CtxMgrContainerMessageClose extends CntMgrMessage implements Packable {

	private static final long serialVersionUID = -4562367684777395422L;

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
		((ContextServerMessageReceiver)messages).disconnect();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("remove all message ");
		sb.append("msgID <").append(messageID).append(">");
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

		// recoveryMessage = true
		sb.append(recoveryMessage ? UnreferencedPackable.BOOLEAN_TRUE: UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[depth]);
		// delivery = Delivery format
		if(delivery != null) {
			// The nested Delivery is written at depth + 1, so its own fields use the next
			// separator and do not clash with this level's separators.
			delivery.fillPackedFormat(sb, depth + 1);
		} else {
			sb.append(UnreferencedPackable.NULL_OBJ);
		}
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[depth]);
	}
	
	
    @Override
    public int buildFromPackedFormat(String message, final int valueIndex, final int depth) throws InstantiationException, IllegalAccessException {
    	// super returns the index where this class's fields begin; the recovery flag is a single
    	// character compared with BOOLEAN_TRUE, so any other character reads as false.
    	int index = super.buildFromPackedFormat(message, valueIndex, depth);
    	int idx;

    	// recoveryMessage = true
    	recoveryMessage = message.charAt(index++) == UnreferencedPackable.BOOLEAN_TRUE;
    	
    	// delivery = Delivery format (after the field separator)
    	idx = index + 1;
    	// idx skips the separator after the flag: with index 10 after super, the flag is at 10,
    	// its separator is at 11 and delivery starts at 12.
    	if(Utils.isNullValue(message, idx, depth)) {
    		delivery = null;
    		idx++;
    	} else {
    		delivery = new Delivery();
    		idx = delivery.buildFromPackedFormat(message, idx, depth + 1);
    	}
    	
       // Adds one to move past the separator appended after the delivery field.
       return idx + 1;
    }

	
}
