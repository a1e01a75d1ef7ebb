/*
 * Timer task for a submitted transaction that has not been answered. Under submitLock it removes
 * the pending result keyed by transactionIds[0] and messageID; if nothing is pending, it does
 * nothing. Otherwise it sends the listener a failed result carrying ApiErrorCode.NAMES[17]. The
 * retry store then decides the next step: either a new transaction lookup is started, or the
 * retries are cleared and the transaction is destroyed.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.TimerTask;

class TransactionTimeoutTask extends TimerTask {

	public TransactionTimeoutTask(ContextServer2 contextServer, ToolIdentifier toolIdentifier, long messageID, long transactionIds[], String key) {
		super();
		this.contextServer = contextServer;
		this.toolIdentifier = toolIdentifier;
		this.messageID = messageID;
		this.transactionIds = transactionIds;
		this.key = key;
	}

	@Override
	public void run() {
		ResultMessage resultMessage;
		String submitKey;
		boolean transacted;

		synchronized (contextServer.submitLock) {
			if (ContextServer2.debug) System.out.print("messageID <" + messageID +">\ttransactionID <" + transactionIds[0] + "> task timer");
			// The key has the form transactionId.messageID; for example, transaction 42 and
			// message 7 give 42.7.
			submitKey = new StringBuffer().append(transactionIds[0]).append(".").append(messageID).toString();
			resultMessage = (ResultMessage) contextServer.pendingSubmit.remove(submitKey);
			if (resultMessage != null) {
				contextServer.pendingRequestMap.remove("transaction_" + transactionIds[0]);
				if (contextServer.transactionStore.isRetryAllowed(key)) {
					if (ContextServer2.debug) System.out.println(" timeout!!! new transaction for <" + key + ">");
					transacted = contextServer.lookupTransaction(toolIdentifier, messageID, transactionIds, contextServer.specification);
					resultMessage.setResult(false);
					resultMessage.setSpecification(ApiErrorCode.NAMES[17]);
					ContextServer2.dispatchToListener(contextServer,resultMessage);
					// transactionIds[0] is read after lookupTransaction, which received the same
					// array. A retry is counted only when the lookup returned true and that slot
					// is not -1.
					if (transacted && transactionIds[0] != -1) {
						contextServer.transactionStore.registerRetry(key);
					}
				} else {
					if (ContextServer2.debug) System.out.println(" submit failed");
					contextServer.transactionStore.clearRetries(key);
					ContextServer2.destroyTransaction(contextServer, "Submit", contextServer.ctx, transactionIds[0], true);
					resultMessage.setResult(false);
					resultMessage.setSpecification(ApiErrorCode.NAMES[17]);
					ContextServer2.dispatchToListener(contextServer,resultMessage);
				}
			} else {
				if (ContextServer2.debug) System.out.println(" not executed");
			}
		}
	}

	private final long transactionIds[];
	private String key;
	private ToolIdentifier toolIdentifier;
	private long messageID;

	final ContextServer2 contextServer;
}
