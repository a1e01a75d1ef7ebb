/*
 * A message whose perform sets the receiver's state to status 0 with the stored specification
 * text. It has no packed-format methods and declares no reply. The recovery flag and delivery are
 * plain fields set through the accessors.
 */
package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;

public class CtxMgrContainerMessageKillDispach extends CntMgrMessage {

	private static final long serialVersionUID = 5061817724082925220L;

	/**
	 * Passed unchanged as the state string; it stays null when the no-argument constructor is
	 * used.
	 */
	private String specification;
	
	protected boolean recoveryMessage = false;
	
	protected Delivery delivery;

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.messages.contextservermessages.CntMgrMessage#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	@Override
	public void perform(Messages messages) {
		 ((ContextServerMessageReceiver)messages).setState(0,specification);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("kill dispatch thread " );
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

	/**
	 * No reply is declared, and getReplyTemplate returns null to match.
	 */
	@Override
	public boolean hasReply() {
		return false;
	}
	
	
	/**
	 * Leaves specification null, so perform then passes null as the state text.
	 */
	public CtxMgrContainerMessageKillDispach() {
	}

	public CtxMgrContainerMessageKillDispach(String specification) {
		this();
		this.specification = specification;
	}


	
	
}
