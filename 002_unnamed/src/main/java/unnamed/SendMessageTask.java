/*
 * When run, passes its tool identifier, message id and UnitMessage to the context server's
 * unsubscribeWith, so that call happens on whichever thread runs this task.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
class SendMessageTask implements RunnableTask {

	public SendMessageTask(ContextServer2 contextServer, ToolIdentifier toolIdentifier,
			long messageID, UnitMessage message) {
		this.contextServer = contextServer;
		this.toolIdentifier = toolIdentifier;
		this.messageID = messageID;
		this.message = message;
	}

	@Override
	public void run() {
		contextServer.unsubscribeWith(toolIdentifier, messageID, message);
	}

	private final ToolIdentifier toolIdentifier;
	private final long messageID;
	private final UnitMessage message;

	final ContextServer2 contextServer;
}
