/*
 * Triggers recovery on the context server side: perform forwards the start-immediately flag and an
 * optional ContextLoginMessage to the receiver's recovery method. After the superclass fields, the
 * packed form holds the recovery flag, the start-immediately flag, the login message and the
 * delivery, each followed by a separator for the current depth. buildFromPackedFormat reads them
 * back in exactly this order, so the two methods must change together.
 */
package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextLoginMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class CtxMgrContainerMessageRecovery extends CntMgrMessage implements Packable {

	private static final long serialVersionUID = -655388383904393504L;

	/**
	 * Static, so one class reference is shared by every instance; setting it on any object changes
	 * it for all of them.
	 */
	private static transient Byte reference;
	
	protected boolean recoveryMessage = false;
	
	/**
	 * Two different flags: recoveryMessage is only stored and packed, while startImmediately is
	 * the value perform hands to recovery.
	 */
	protected boolean startImmediately = false;
	
	protected ContextLoginMessage loginMessage;
	
	protected Delivery delivery;

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.messages.contextservermessages.CntMgrMessage#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	@Override
	public void perform(Messages messages) {
	((ContextServerMessageReceiver)messages).recovery(startImmediately, loginMessage);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("send recovery message");
		sb.append(" msgID <").append(messageID).append(">");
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

	public boolean isStartImmediately() {
		return startImmediately;
	}

	public void setStartImmediately(boolean startImmediately) {
		this.startImmediately = startImmediately;
	}
	
	public void setContextLoginMessage(ContextLoginMessage loginMessage) {
		this.loginMessage = loginMessage;
	}
	
	public ContextLoginMessage getContextLoginMessage() {
		return loginMessage;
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
		
		// startImmediately = true
		sb.append(startImmediately ? UnreferencedPackable.BOOLEAN_TRUE: UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[depth]);
		
		// loginMessage = ContextLoginMessage format
		if(loginMessage != null) {
			// Nested objects are written at depth + 1 so their inner separators differ from this
			// level's.
			loginMessage.fillPackedFormat(sb, depth + 1);
		} else {
			sb.append(UnreferencedPackable.NULL_OBJ);
		}
		sb.append(UnreferencedPackable.FIELD_SEPARATORS[depth]);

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
    	int index = super.buildFromPackedFormat(message, valueIndex, depth);
    	int idx;

    	// recoveryMessage = true
    	recoveryMessage = message.charAt(index++) == UnreferencedPackable.BOOLEAN_TRUE;
    	
    	// startImmediately = true (after the field separator)
    	index++;
    	// After the first flag, index points at its separator, and the extra increment skips it.
    	// Trace with super returning 10: recovery flag at 10, separator at 11, start-immediately
    	// flag at 12, separator at 13, login message from 14.
    	startImmediately = message.charAt(index++) == UnreferencedPackable.BOOLEAN_TRUE;
    	
    	// loginMessage = ContextLoginMessage format (after the field separator)
    	idx = index + 1;
    	// A null login message is just the marker, so one step lands on its separator; a present
    	// one is parsed by ContextLoginMessage itself at the next depth.
    	if(Utils.isNullValue(message, idx, depth)) {
    		loginMessage = null;
    		idx++;
    	} else {
    		loginMessage = new ContextLoginMessage();
    		idx = loginMessage.buildFromPackedFormat(message, idx, depth + 1);
    	}
    	
    	// delivery = Delivery format (after the field separator)
    	idx++;
    	// idx was moved past the separator before this check, so delivery is read from its first
    	// character.
    	if(Utils.isNullValue(message, idx, depth)) {
    		delivery = null;
    		idx++;
    	} else {
    		delivery = new Delivery();
    		idx = delivery.buildFromPackedFormat(message, idx, depth + 1);
    	}
    	
       // Adds one to pass the separator after delivery.
       return idx + 1;
    }


	
}
