/*
 * Lists the callbacks that context messages invoke from perform after casting their Messages
 * argument to this type, one per kind of message. Each callback receives the unit and usually the
 * delivery, the message's payload and the message object itself, so an implementation can read
 * more through the message's getters.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public interface ContextMessagesReceiver extends Messages {

	// ------------------ ******************************* -----------------------
	// ------------------  management of the messages    -----------------------
	// ------------------ ******************************* -----------------------

	public void contextServiceMarketStatus(ToolIdentifier unit, Delivery delivery, String[] data, ContextServiceMarketStatusMessage contextServiceMarketStatusMessage, String key, boolean recoveryMessage);

	/**
	 * Here recoveryMessage comes before key, while contextServiceMarketStatus and
	 * contextUserAllocation take key first; callers must keep each order.
	 */
	public void contextSubscribe(ToolIdentifier unit, Delivery delivery, String[] data, ContextSubscribeMessage contextSubscribeMessage, boolean recoveryMessage, String key);

	/**
	 * ContextInquireMessage passes values taken from its wrapped inquire message, plus its own
	 * key.
	 */
	public void contextInquire(ToolIdentifier unit, Delivery delivery, String key, String[] messageParameter, ContextInquireMessage contextInquireMessage);

	public void contextUnsubscribe(ToolIdentifier unit, Delivery delivery, ContextUnsubscribeMessage contextBinaryUnsubscribeMessage, String key);

	public void contextSubmit(ToolIdentifier unit, Delivery delivery, String[] data, ContextSubmitMessage contextSubmitMessage, String key);

	public void userLoadCriteria(ToolIdentifier unit, Delivery delivery, String[] data, ContextUserLoadCriteriaMessage contextUserLoadCriteriaMessage, boolean recoveryMessage, String key);

	public void userServiceLoadCriteriaData(ToolIdentifier unit, Delivery delivery, String[] data, ContextUserServiceLoadCriteriaMessage contextUserServiceLoadCriteriaMessage);

	/**
	 * Takes no delivery; ContextLoginMessage passes only its unit and itself.
	 */
	public void contextLogin(ToolIdentifier unit, ContextLoginMessage contextLoginMessage);

	public void contextUserAllocation(ToolIdentifier unit, Delivery delivery, String[] data, ContextUserAllocationMessage contextUserAllocationMessage, String key, boolean recoveryMessage);

	public void contextSubmitBinary(ToolIdentifier unit, Delivery delivery, String key,byte[] binary, ContextSubmitBinaryMessage contextSubmitBinaryMessage);

	
}
