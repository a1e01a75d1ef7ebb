package it.brilevik.gatemarket.messages.contextlistenermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Classes extending this interface can be the 
 * 	target of commands by a server. 
 * All the context of a client/service interaction is defined 
 *	by a set of transactions. Each transaction consists in the 
 * 	execution of one or more contextual messages client/service 
 *	following some semantic. This semantic is defined by the 
 *	definition of the contributes that the client and the service
 * 	must give in the context of the steps (messages) submitted.
 *  Different types of transactions can be defined with different
 * 	patterns of messages exchange, depending by the type of interaction required.
 * 	Each transaction is identified by a key.
 * 
 *
 */
public interface ContextListener extends Messages {
	
	/**
	 * This method handles the status of the connection
	 * 	between a client and a server.
	 */
	public void contextChangeStateNotify(int event, int actualState, String specification, String serverName, int loginReply);
	
	/**
	 * It handles the fulfillment of the upload of a key associated to a given
	 * 	class executed by the client.
	 * @param unit			the unit sending this notification
	 * @param delivery		a special delivery object defining the disposal of this message
	 * @param result		the status of completion
	 * @param specification	the specification
	 * @param className		the class name
	 * @param key			the transaction key
	 * @param senderMessageID the message which triggered this notification
	 */
	public void submitNotify(
			ToolIdentifier       		unit,
			Delivery  		delivery,
			boolean			result,
			String 			specification,
			String 			className,
			String			key,
			long            senderMessageID)	;
	
	/**
	 * This method handles the notification of a binary submission.
	 */
	public void submitBinaryNotify(
			ToolIdentifier       		unit,
			Delivery  		delivery,
			boolean			result,
			String 			specification,
			String 			className,
			String			key,
			long            senderMessageID,
			int             totalLength)	;
	
	

	/**
	 * Every method here is invoked by the perform method of a matching message class, with fields
	 * unpacked into arguments.
	 */
	public void inquireNotify(ToolIdentifier unit,Delivery delivery, String className, boolean result, String specification,String key, long referMessageID);
	public void inquireData(ToolIdentifier unit, Delivery delivery, String className, boolean result, String subscription, String data, String key,boolean active,long referencingMessageID,long referredMessageID);
	public void inquireDataBinary(ToolIdentifier unit, Delivery delivery, String key, boolean result, String subscription, String className, byte[] element,boolean active,long referencingMessageID,long referredMessageID,boolean sendLengthsNotifies);
	public void subscribeData(ToolIdentifier unit,Delivery delivery, boolean result, String specification, String className, String key, long referMessageID);
	public void subscribeDataBinary(ToolIdentifier unit,Delivery delivery, boolean result, String specification, String className, byte[] data, long referMessageID);
	public void subscribeStatus(ToolIdentifier unit,Delivery delivery, boolean renewed, String key, String className, String data, long referencing, String subscription);
	public void subscribeNotify(ToolIdentifier unit,Delivery delivery, boolean result, String data, long referencingMessageID, String className, String specification, String key);
	public void subscribeRecoveryNotify(ToolIdentifier unit,Delivery delivery, boolean result, String data, long referencingMessageID, String className, String specification, String key,boolean sendLengthsNotifies);

	public void unsubscribeNotify(ToolIdentifier unit,Delivery delivery, boolean result, String specification, long referencingMessageID, String key);

	/**
	 * The user load criteria methods take no Delivery argument, unlike most methods in this
	 * interface.
	 */
	public void userLoadCriteriaData(ToolIdentifier unit, boolean result, String loadCriteria, String data, String userID,boolean remove,long referencingID,boolean loadingEnded,String loaderKey);
	public void userLoadCriteriaNotify(ToolIdentifier unit, boolean result, String loadText, String loaderText, boolean remove,long referencingID);
	public void serviceMarketStatusNotify(ToolIdentifier unit, Delivery delivery, boolean result, String data, String specification, long referMessageID,boolean remove,String className,String key);
	
	public void toolIdentifierStatus(ToolIdentifier unit, String subscription,String toolIdentifier);
	public void serviceMarketStatusData(ToolIdentifier unit, Delivery delivery, boolean result, String className, String key, String subscription, long referMessageID, String data);	
	public void userServiceLoadCriteriaData(ToolIdentifier unit, boolean result, String specification, String subscription, String data,boolean remove,long referencingMessageID);
	public void userServiceLoadCriteriaNotify(ToolIdentifier unit, boolean result, String specification, String subscription,long referencingMessageID);
	/**
	 * closeExecuted carries only a type specification, with no unit or message ID.
	 */
	public void closeExecuted(String typeSpecification);
	
	public void userAllocationNotify(ToolIdentifier unit, Delivery delivery,boolean result,String data,String specification, long referencingMessageID,boolean allocate, String type,String type2);
	public void userAllocationData(ToolIdentifier unit, Delivery delivery, boolean result, String category, String key, String specification, long referencing, String allocationData);
}
