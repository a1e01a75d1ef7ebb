/*
 * Dispatch loop for a context server's connection. It calls gkApi.dispatchWithId with a wait
 * argument of 10*1000 until isDispatchStopped turns true. Codes 0 and 17 both release the context
 * and loop again at once. Any other code is logged at SEVERE with its name, and the thread then
 * pauses 1500 ms before retrying. On exit it releases the context through ContextServer2 and
 * notifies threads waiting on the context server's monitor.
 */
package unnamed;

import java.util.logging.Level;

class SelectThread implements Runnable {

	public SelectThread(ContextServer2 contextServer) {
		this.contextServer = contextServer;
	}

	@Override
	public void run() {
		int dwRc;
		if (ContextServer2.isLoggable(contextServer,Level.CONFIG)) {
			ContextServer2.logMessage(contextServer, Level.CONFIG,
					new StringBuffer("Select thread started\n")
			.append("market ")
			.append(contextServer.serverName)
			.append("\n")
			.toString());
		}
		// Clearing the flag here discards any stop set before this thread started; only a stop set
		// after this line ends the loop.
		contextServer.setDispatchStopped(false);
		while (!contextServer.isDispatchStopped()) {
			try {
				if (ContextServer2.isLoggable(contextServer,Level.FINEST)) {
					ContextServer2.logMessage(contextServer,Level.FINEST, 
							new StringBuffer("calling select - market: ")
					.append(contextServer.serverName)
					.append("\n").toString());
				}
				dwRc = contextServer.gkApi.dispatchWithId(contextServer.conn, 10*1000);						
				if (dwRc == 0) {
					if (ContextServer2.isLoggable(contextServer,Level.FINEST)) {
						ContextServer2.logMessage(contextServer, Level.FINEST, 
								new StringBuffer("select Ok - market: ")
						.append(contextServer.serverName)
						.append(", calling send\n").toString());
					}
					contextServer.gkApi.releaseContext(contextServer.ctx);
					continue;
				}
				// The log calls code 17 a select timeout, and it is handled the same way as
				// success.
				if (dwRc == 17) {
					if (ContextServer2.isLoggable(contextServer,Level.FINEST)) {
						ContextServer2.logMessage(contextServer, Level.FINEST, 
								new StringBuffer("select timeout - market: ")
						.append(contextServer.serverName)
						.append(", calling send to sendBinaryElement keep alive\n").toString());
					}
					contextServer.gkApi.releaseContext(contextServer.ctx);			
					continue;
				} else {	// error							
					ContextServer2.logMessage(contextServer, Level.SEVERE,
							"select error <" + contextServer.serverName + "> <" + ApiErrorCode.NAMES[dwRc] + ">");
				}	
				// Waits on this runnable's own monitor, so a notify on this object can cut the
				// 1500 ms pause short.
				synchronized (this) {
					try {
						wait(1500);
					} catch (InterruptedException iex) {							
                        iex.printStackTrace();
					}
					continue;
				}

			}

			catch (Exception exc) {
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
					ContextServer2.logMessage(contextServer,Level.SEVERE, buf.toString());					
				}
			}
			catch (OutOfMemoryError e) {						
				System.out.println("Thread " + Thread.currentThread().getName());
				e.printStackTrace();															
			}
		}

		ContextServer2.releaseContext(contextServer, contextServer.ctx);
		if (ContextServer2.isLoggable(contextServer,Level.CONFIG)) {
			ContextServer2.logMessage(contextServer, Level.CONFIG, "Market: " + contextServer.serverName + "\tselect thread stopped\n");
		}
		// Sent only after the context has been released, so a thread waiting on the context server
		// wakes after cleanup has finished.
		synchronized (contextServer) {
			contextServer.notify();
		}
	}

	final ContextServer2 contextServer;
}
