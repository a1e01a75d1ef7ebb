package it.brilevik.gatemarket.messages;

import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;

/**
 * Classes extending this interface can be sent as
 * 	explicit requests to a server. Each class represents
 * 	a request that can be sent together with some arguments
 * 	to characterize the request. <br>
 * All the context of a client/service interaction is defined
 * 	by a set of transactions. Each transaction consists in the
 * 	execution of one or more contextual messages client/service
 * 	following some semantic. This semantic is defined by the
 * 	definition of the contributes that the client and the service
 * 	must give in the context of the steps (messages) submitted. <br>
 * Different types of transactions can be defined with different
 * 	patterns of messages exchange, depending by the type of interaction
 * 	required.
 *  Each transaction is idenfied by a key. 
 * 	 
 *
 */

public interface ContextMessageSend {
	/**
	 * Shared constant; every implementing class inherits it as a public static final field.
	 */
	String MSG="Server error";
	/**
	 * all <code>ContextClientMessage</code> can
	 * 	require a reply. This method tells whether
	 * 	a reply is required.
	 * @see ContextClientMessage
	 */
	public boolean hasReply();
	/**
	 * all <code>ContextClientMessage</code> can
	 * 	require a reply. If required a reply
	 * 	is returned.
	 * @see ContextClientMessage 
	 * @see ContextListenerMessage
	 */
	public ContextListenerMessage getReplyTemplate();
	/**
	 * this method returns the ID of the message.
	 * @return message ID
	 */
	public long getMessageID();
	/**
	 * this method returns an additional data useful
	 * 	to classify the status of the delivery towards
	 * 	one or more listeners.
	 * @see Delivery
	 * @return an object used to describe the disposal of the message sent
	 */
	public Delivery getDelivery();
}
