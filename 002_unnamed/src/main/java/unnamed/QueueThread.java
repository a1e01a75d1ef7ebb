/*
 * Consumer loop for a context server. Until stopThread is set, it takes objects from the server's
 * queue, stores each BaseMessage as currentMessage and lets it handle itself against the server.
 * Objects of any other type are dropped without notice.
 */
package unnamed;

import java.util.logging.Level;

class QueueThread implements Runnable {

	QueueThread(ContextServer2 contextServer) {
		this.contextServer = contextServer;
	}

	@Override
	public void run() {
		BaseMessage message;
		Object obj = null;
		if (ContextServer2.isLoggable(contextServer,Level.CONFIG)) {
			ContextServer2.logMessage(contextServer, Level.CONFIG,
					"<" + Thread.currentThread().getName() + "> Client to ContextServer Queue Thread started" + "\n");
		}
		// stopThread is checked only between messages, so a stop takes effect only after the
		// current getObject and handle calls return.
		while (!contextServer.stopThread) {
			try {
				obj = contextServer.queue.getObject();
				if (obj instanceof BaseMessage) {
					contextServer.currentMessage = (BaseMessage) obj;
					message = contextServer.currentMessage;
					if (ContextServer2.isLoggable(contextServer,Level.CONFIG)) {
						ContextServer2.logMessage(contextServer,Level.CONFIG,message);
					}
					contextServer.currentMessage.handle(contextServer);
				}
				obj = null;
			} catch (Exception exc) {
				// Exceptions, and OutOfMemoryError below, are reported and the loop carries on
				// with the next object instead of ending the thread.
				exc.printStackTrace();
				if (ContextServer2.isLoggable(contextServer,Level.SEVERE)) {					
					StringBuffer buf = new StringBuffer("Thread ")
					.append(Thread.currentThread().getName())
					.append(" exception\n");					
					buf.append(exc.getMessage()).append("\n");
					StackTraceElement trace[] = exc.getStackTrace();
					for (int i = 0; i < trace.length; i++) {
						buf.append(trace[i].toString()).append("\n");
					}
					// obj is cleared only after handling succeeds or in finally, so at this point
					// it still names the message that failed.
					buf.append("message " + obj);					
					ContextServer2.logMessage(contextServer,Level.SEVERE, buf.toString());					
				}
			}
			catch (OutOfMemoryError e) {						
				System.out.println("Thread " + Thread.currentThread().getName());
				e.printStackTrace();															
			}
			finally {
				obj = null;
			}
		}
		if (ContextServer2.isLoggable(contextServer,Level.CONFIG)) {
			ContextServer2.logMessage(contextServer, Level.CONFIG,
					"Context thread - market: " + contextServer.serverName + " stopped");
		}
	}

	final ContextServer2 contextServer;
}
