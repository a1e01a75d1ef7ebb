/*
 * Abstract base for messages sent to the context server side; it redeclares the four
 * ContextMessageSend methods as abstract, so every concrete subclass must supply its delivery, its
 * action, its reply template and whether a reply exists.
 */
package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.ContextMessageSend;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;

public abstract class CntMgrMessage extends GenericMessage implements ContextMessageSend {

	private static final long serialVersionUID = 277357145394835403L;

	@Override
	public abstract Delivery getDelivery();
	
	@Override
	public abstract void perform(Messages messages);
	
	@Override
	public abstract ContextListenerMessage getReplyTemplate();
	
	@Override
	public abstract boolean hasReply();

	
}
