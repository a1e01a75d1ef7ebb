/*
 * Takes SenderMessage objects from the owner's server queue on a worker thread and dispatches each
 * with handle(owner). It logs at SEVERE when it starts and when it stops. The loop runs until
 * owner.stopContextListenerQueue is true, and the flag is read once per pass, before the next
 * message is taken. Failures are printed and logged with the message that was in progress, and the
 * loop goes on. waitUntilEmpty uses emptyServerQueueLock and waitingForEmpty: a caller waits, and
 * the worker wakes it at the top of a pass once the queue is empty.
 */
package unnamed;

import java.util.logging.Level;
import it.brilevik.gatemarket.logger.AppLogger;

class ContextMessageReceiver implements Runnable {

	private boolean waitingForEmpty;
	private final ContextManager owner;
	
	ContextMessageReceiver(ContextManager owner) {
		this.owner = owner;
		waitingForEmpty = false;
	}

	public void run() {
		if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
			owner.logDefault(Level.SEVERE, "Contex MessageReceive Thread started\n");
		}
		SenderMessage tscMsg = null;
		BaseMessage gkMsg = null;
		// The flag is read once per pass, before the next message is taken. This class never sets
		// it.
		while (!owner.stopContextListenerQueue) {
			try {
				
				synchronized (owner.emptyServerQueueLock) {
					if (waitingForEmpty && owner.queueMessageReceiveFromServer.size() == 0) {
						owner.emptyServerQueueLock.notifyAll();
					}
				}

				
				// Anything that is not a SenderMessage makes the cast throw ClassCastException,
				// which is caught below, logged, and the loop goes on.
				tscMsg = (SenderMessage) owner.queueMessageReceiveFromServer.getObject();
				if (AppLogger.isLoggable("Context Manager", Level.CONFIG)) {
					owner.loggiamo(Level.CONFIG, tscMsg.toString());
				}

				tscMsg.handle(owner); 
				
				// Cleared after each handled message, so a failure inside the next getObject logs
				// "message null" instead of the earlier message.
				tscMsg = null;
				gkMsg = null;
			} catch (Exception e) {
				e.printStackTrace();
				if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
					StringBuffer b = new StringBuffer();
					b.append("Thread ").append(Thread.currentThread().getName()).append(" exception\n");
					b.append(e.getMessage()).append("\n");
					StackTraceElement[] stack = e.getStackTrace();
					for (int i = 0; i < stack.length; i++) {
						b.append(stack[i].toString()).append("\n");
					}
					b.append("message " + tscMsg);
					owner.logDefault(Level.SEVERE, b.toString());
				}
				tscMsg = null;
				gkMsg = null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
					StringBuffer b = new StringBuffer();
					b.append("Thread ").append(Thread.currentThread().getName()).append(" exception\n");
					b.append(e.getMessage()).append("\n");
					StackTraceElement[] stack = e.getStackTrace();
					for (int i = 0; i < stack.length; i++) {
						b.append(stack[i].toString()).append("\n");
					}
					b.append("message " + tscMsg);
					owner.logDefault(Level.SEVERE, b.toString());
				}
				tscMsg = null;
				gkMsg = null;				
			}			
		}
		
		if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
			owner.logDefault(Level.SEVERE, "Contex MessageReceive Thread stopped");
		}
	}

	/**
	 * Blocks the caller while the server queue holds messages, until the worker finds it empty at
	 * the top of a pass and notifies. Once the worker has left its loop, no notify comes.
	 */
	public void waitUntilEmpty() {
        synchronized (owner.emptyServerQueueLock) {
        	if (owner.queueMessageReceiveFromServer.size() > 0 ) {
	            try {
	            	waitingForEmpty = true;
					owner.emptyServerQueueLock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
        	}
        	// The flag is cleared however the wait ends, so the worker stops notifying.
        	waitingForEmpty = false;
        }
	}	
}
