package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Unit;

public interface ContextMessagesReceiver extends Messages {

	// ------------------ ******************************* -----------------------
	// ------------------  management of the messages    -----------------------
	// ------------------ ******************************* -----------------------

	public void contextServiceMarketStatus(Unit unit, Delivery delivery, String[] data, ContextServiceMarketStatusMessage contextServiceMarketStatusMessage, String key, boolean recoveryMessage);

	public void contextSubscribe(Unit unit, Delivery delivery, String[] data, ContextSubscribeMessage contextSubscribeMessage, boolean recoveryMessage, String key);

	public void contextInquire(Unit unit, Delivery delivery, String key, String[] messageParameter, ContextInquireMessage contextInquireMessage);

	public void contextUnsubscribe(Unit unit, Delivery delivery, ContextUnsubscribeMessage contextBinaryUnsubscribeMessage, String key);

	public void contextSubmit(Unit unit, Delivery delivery, String[] data, ContextSubmitMessage contextSubmitMessage, String key);

	public void userLoadCriteria(Unit unit, Delivery delivery, String[] data, ContextUserLoadCriteriaMessage contextUserLoadCriteriaMessage, boolean recoveryMessage, String key);

	public void userServiceLoadCriteriaData(Unit unit, Delivery delivery, String[] data, ContextUserServiceLoadCriteriaMessage contextUserServiceLoadCriteriaMessage);

	public void contextLogin(Unit unit, ContextLoginMessage contextLoginMessage);

	public void contextUserAllocation(Unit unit, Delivery delivery, String[] data, ContextUserAllocationMessage contextUserAllocationMessage, String key, boolean recoveryMessage);

	public void contextSubmitBinary(Unit unit, Delivery delivery, String key,byte[] binary, ContextSubmitBinaryMessage contextSubmitBinaryMessage);

	
}
