package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

/**
 * Callback contract for client event processing.  Messages pass themselves
 * to an implementation of this interface via <code>Message.accept</code>.
 * 
 */

public interface ClientVisitor extends ConnectionEvent {
	/**
	 * Notifies the implementing class of a change in the state of a server.
	 * 
	 * @param event the event code
	 * @param actualState the actual state
	 * @param specification the specification text
	 * @param serverName the name of the server
	 * @param loginReply the login reply code
	 * @param ip ip address for the server
	 * @param port port for the server
	 */
	public void onServerState(
		int event,
		int actualState,
		String specification, 
		String serverName,
		int loginReply,
		String ip,
		int port);
	/**
	 * Notifies the implementing class of an order update, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onOrderUpdate(ToolIdentifier unit, Delivery delivery,boolean recoveryMessage,String specification,
		String className,String key,long senderMessageID);
	/**
	 * The same arguments as onOrderUpdate, followed by returnCode.
	 */
	public void onOrderUpdateWithCode(ToolIdentifier unit, Delivery delivery,boolean recoveryMessage,String specification,
		String className,String key,long senderMessageID,int returnCode);
	/**
	 * Notifies the implementing class of a flagged update, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onFlaggedUpdate(ToolIdentifier unit, Delivery delivery,String specification, boolean recoveryMessage,
		String className,String key,long senderMessageID,boolean flag);
	/**
	 * Notifies the implementing class of an execution report, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onExecution(ToolIdentifier unit, Delivery delivery,String specification, boolean recoveryMessage,
		String className,String key,String serverMessage,boolean flag,long senderMessageID,long execID);
	/**
	 * Notifies the implementing class of a raw execution report, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onRawExecution(
		ToolIdentifier unit, 
		Delivery delivery,
		String specification, 
		boolean recoveryMessage,
		String className,
		String key,
		byte[] rawExecution,
		boolean flag,
		long senderMessageID,
		long execID,
		boolean invokeListener,
		boolean saveToStore);
	/**
	 * Here execID comes before senderMsgID, while onExecution and onRawExecution take
	 * senderMessageID first. Both are long, so the compiler does not catch a swapped argument.
	 */
	public void onBinaryExecution(ToolIdentifier unit, Delivery delivery, String specification,boolean recoveryMessage,
		String className,String key,byte[] rawExecution,boolean flag,long execID,long senderMsgID);
	/**
	 * Notifies the implementing class of an order cancel, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onOrderCancel(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		String className,
		String key,
		long senderMessageID);
	/**
	 * Notifies the implementing class of an order reject, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onOrderReject(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		String className,
		String key,
		long senderMessageID,
		String serverMessage);
	/**
	 * Notifies the implementing class of a binary update, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onBinaryUpdate(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		String className,
		byte[] data, 
		long senderMessageID);
	/**
	 * Notifies the implementing class of a proposal, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onProposal(
		ToolIdentifier unit, 
		Delivery delivery, 
		boolean recoveryMessage,
		String specification, 
		String className,
		long senderMessageID,
		boolean flag,
		String cause, 
		String serverMessage);
	/**
	 * Notifies the implementing class of a quote status, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onQuoteStatus(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		long senderMessageID,
		String serverMessage);
	/**
	 * Notifies the implementing class of a quote update, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onQuoteUpdate(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		long senderMessageID,
		String serverMessage,
		String className,
		String key);
	/**
	 * The same arguments as onQuoteUpdate, plus the bid flag.
	 */
	public void onQuoteUpdateFlagged(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		long senderMessageID,
		String serverMessage,
		String className,
		String key, 
		boolean bid);
	/**
	 * Notifies the implementing class of a unit summary.
	 */
	 public void onUnitSummary(
		ToolIdentifier unit, 
		boolean result,
		String specification, 
		String className,
		String key, 
		boolean recoveryMessage,
		long SenderMessageID);
	/**
	 * Takes no delivery session, className or key. It takes the account interface and account
	 * identifier instead, along with timeFatalFlag and serverMessage.
	 */
	public void onUnitStatus(
		ToolIdentifier unit, 
		boolean result,
		String specification, 
		String accountInterface,
		String accountIdentifier,
		boolean recoveryMessage,
		long senderMessageID,
		boolean timeFatalFlag, 
		String serverMessage);
	/**
	 * Notifies the implementing class of a flagged unit message.
	 */
	public void onUnitFlag(
		ToolIdentifier unit, 
		boolean result,
		String specification, 
		String className,
		boolean flag,
		long senderMessageID);
	/**
	 * Notifies the implementing class of a bulk order, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onBulkOrder(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		String className,
		long senderMessageID,
		boolean flag, 
		String serverMessage,
		String cause);
	/**
	 * Notifies the implementing class of a simple event.
	 */
	public void onSimpleEvent(ToolIdentifier unit, String specification, String serverMessage);
	/**
	 * Notifies the implementing class of an order amend, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onOrderAmend(
		ToolIdentifier unit, 
		Delivery delivery,
		boolean recoveryMessage,
		String specification, 
		String className,
		String key,
		long senderMessageID,
		String serverMessage);
	/**
	 * Notifies the implementing class of a unit count.
	 */
	public void onUnitCount(
			ToolIdentifier unit,
			boolean result,
			String specification,
			String className,
			long senderMessageID);
	
	/**
	 * Notifies the implementing class of a notice message.
	 */
	public void onNotice(String serverMessage);
	
	/**
	 * Notifies the implementing class of an order status, the
	 * <code>delivery</code> specifying the <code>Delivery</code> that sent it.
	 */
	public void onOrderStatus(
			ToolIdentifier unit,
			Delivery delivery,
			boolean recoveryMessage,
			String specification,
			String className,
			String key,
			long senderMessageID,
			String serverMessage);


}
