/*
 * Abstract base for context messages that can be sent. Subclasses say how perform dispatches to a
 * receiver, which Delivery applies, and whether a reply is expected.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.ContextMessageSend;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;

public abstract class ContextAbstractMessage extends GenericMessage implements ContextMessageSend {

	private static final long serialVersionUID = -1834538755208229970L;

	@Override
	public abstract void perform(Messages messagesInterface);

	public abstract Delivery getDelivery();
	
	/**
	 * Paired with hasReply: ContextLoginMessage answers null here and false there.
	 */
	public abstract ContextListenerMessage getReplyTemplate();
	
	public abstract boolean hasReply();

}
