/*
 * Takes messages from the owner's client queue on a worker thread, logs each at CONFIG and
 * dispatches it with handle(owner). The loop never exits. An Exception or OutOfMemoryError is
 * printed and logged at SEVERE with its stack and the message, and then the loop carries on.
 * waitUntilEmpty lets another thread block on emptyClientQueueLock until the queue drains. The
 * worker notifies on that lock at the top of each pass once the flag is set and the queue is
 * empty.
 */
package unnamed;

import java.util.logging.Level;
import it.brilevik.gatemarket.logger.AppLogger;

class ClientMessageReceiver implements Runnable {

	private boolean waitingForEmpty;
	private final ContextManager owner;
	
	ClientMessageReceiver(ContextManager owner) {
		this.owner = owner;
		waitingForEmpty = false;
	}

	public void run() {
		BaseMessage gkMsg = null;
		while (true) {
			try {
				
				// This check runs before the next message is taken, so a waiter is woken only
				// after handle has returned for the previous message.
				synchronized (owner.emptyClientQueueLock) {
					if (waitingForEmpty && owner.queueMessageReceiverFromClient.size() == 0) {
						owner.emptyClientQueueLock.notifyAll();
					}
				}
				// gkMsg keeps the last message taken. If getObject itself throws, the error log
				// names the previous message, or null on the first pass.
				gkMsg = (BaseMessage) owner.queueMessageReceiverFromClient.getObject();
				if (AppLogger.isLoggable("Context Manager", Level.CONFIG)) {
					owner.loggiamo(Level.CONFIG, gkMsg.toString());
				}
				gkMsg.handle(owner);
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
					b.append("message " + gkMsg);
					owner.logDefault(Level.SEVERE, b.toString());
				}				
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
					b.append("message " + gkMsg);
					owner.logDefault(Level.SEVERE, b.toString());
				}
			}			
		}
	}

	/**
	 * Waits only while messages are queued. An interrupt ends the wait and stays set.
	 */
	public void waitUntilEmpty() {
        // This is the lock the worker notifies under, so the flag is set and the wait has begun
        // before the worker can check the flag again.
        synchronized (owner.emptyClientQueueLock) {
        	if (owner.queueMessageReceiverFromClient.size() > 0 ) {
	            try {
	            	waitingForEmpty = true;
					owner.emptyClientQueueLock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
        	}
        	// The flag is cleared however the wait ends, so the worker stops notifying.
        	waitingForEmpty = false;
        }
	}	
}
