/*
 * Waits up to ClientConfig.singleContextLoginTimeout milliseconds on its own monitor for a login
 * answer. When the wait ends and cancelled is still false, it logs the missing answer and
 * dispatches a ServerNameMessage with the request id, then a ServerEventMessage carrying
 * ApiErrorCode.NAMES[17], to the context server's listener. A notify without first setting
 * cancelled to true only ends the wait early and still dispatches. waitDone becomes true on every
 * exit from the wait.
 */
package unnamed;

import java.util.logging.Level;

class AnswerTimeout implements Runnable {

	public AnswerTimeout(ContextServer2 contextServer, long requestId) {
		this.contextServer = contextServer;
		cancelled = false;
		waitDone = false;
		this.requestId = requestId;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isWaitDone() {
		return waitDone;
	}

	@Override
	public void run() {
		synchronized (this) {
			try {
				this.wait(ClientConfig.singleContextLoginTimeout);
			} catch (InterruptedException ie) {
				// On interruption the thread's interrupt flag is restored and the method returns
				// without dispatching anything, even when not cancelled.
				Thread.currentThread().interrupt();
				waitDone = true;
				return;
			}
			// Set on any wake-up, whether from timeout or notify.
			waitDone = true;
		}
		if (!cancelled) {
			ServerEventMessage eventMessage = new ServerEventMessage(
			    1,
			    contextServer.getState(),
			    ApiErrorCode.NAMES[17],
			    contextServer.serverName,
			    contextServer.loginReply);

			if (ContextServer2.isLoggable(contextServer,Level.CONFIG)) {
				ContextServer2.logMessage(contextServer,Level.CONFIG, "the market " + contextServer.getServerName() + " hasn't " +
						"sent an answer after "
						+ ClientConfig.singleContextLoginTimeout
						+ "ms\n");
			}

			ServerNameMessage serverMsg = new ServerNameMessage(contextServer.serverName, requestId);
			ContextServer2.dispatchToListener(contextServer,serverMsg);
			ContextServer2.dispatchToListener(contextServer, eventMessage);
		}
	}

	private boolean cancelled;

	private boolean waitDone;

	private long requestId;

	final ContextServer2 contextServer;
}
