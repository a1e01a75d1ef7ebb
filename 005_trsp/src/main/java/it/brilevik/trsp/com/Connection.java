/*
 * Base for connections driven by a ControlThread. connect starts a thread in RUN mode, and its run
 * loop calls the subclass's doSomething until the thread's mode becomes STOP or connectionRunning
 * turns false. Callers of connect block in waitUntilIsReady until wakeUp runs, either from a
 * subclass or from the failure path. Listeners are notified over a copy of the list. close clears
 * connectionRunning once under the object's lock before calling closeConnection, so repeated calls
 * do nothing.
 */
package it.brilevik.trsp.com;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.monitor.ConnectionMonitor;
import it.brilevik.trsp.common.Queue;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.log.TrspLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;


public abstract class Connection implements Runnable {
	protected Object id;
	protected String name;
	private List connListeners;
	private CrossConnectionListener crossConnListener;
	protected Queue queue;
	protected ConnectionConf conf;
	/**
	 * Set only by wakeUp and never reset. Once it is true, every later waitUntilIsReady returns at
	 * once.
	 */
	private boolean readyToWork;
	/**
	 * Volatile, so the control thread's loop sees a change made by close on another thread.
	 */
	protected volatile boolean connectionRunning;
	protected ConnectionMonitor monitor;
	/**
	 * The most recently started thread. Older threads keep looping unless their own mode was
	 * changed.
	 */
	protected ControlThread mainThread;

	public Connection(ConnectionConf conf) {
		queue = new Queue();
		connListeners = new ArrayList();
		this.conf = conf;
		readyToWork = false;
		connectionRunning = false;
	}

	/**
	 * Hands the configured monitor, if there is one, this connection and its queue. A null monitor
	 * leaves the field null.
	 */
	protected void initializeConnectionMonitor(ConnectionConf conf) {
		monitor = conf.getMonitor();
		if ( (monitor != null) ) {
			monitor.setConnection(this);
			monitor.setQueue(queue);
		}
	}

	public Object getConnectionId() {
		return id;
	}

	public void setConnectionId(Object objId) {
		id = objId;
	}


	protected ControlThread startMainThread(String mode) {
		return startMainThread(null, mode);
	}

	/**
	 * Starts a new main thread; the previous one, if any, gets previousMode
	 * (when not null) and is returned.
	 */
	protected ControlThread startMainThread(String previousMode, String mode) {
		ControlThread retVal = mainThread;
		if (mainThread != null && previousMode != null) {
			mainThread.mode = previousMode;
		}
		// The old thread is not stopped here. It keeps looping until its own run loop sees its
		// mode. For example, passing previousMode as MODE_STOP ends it after its current
		// doSomething returns.
		mainThread = new ControlThread(this);
		mainThread.mode = mode;
		// Gives a name such as Trsp-A-7 for connection A and the seventh ControlThread created. An
		// unset name prints as null.
		mainThread.setName("Trsp-" + name + "-" + mainThread.thId);
		mainThread.start();
		return retVal;
	}

	/**
	 * Casts the current thread, so run must execute on a ControlThread. A thread started in a mode
	 * other than RUN does not set the flag. If the flag is false, that thread exits on its first
	 * pass.
	 */
	public void run() {
		if (ControlThread.MODE_RUN.equals(((ControlThread) Thread.currentThread()).mode)) {
			connectionRunning = true;
		}

		ControlThread tmpControlThreadForChecking = (ControlThread) Thread.currentThread();



		try {
			do {
				// Here the flag is already false, so close returns at once and the loop simply
				// ends.
				if (!connectionRunning) {
					try {
						close();
						break;
					} catch (Exception close) {
						break;
					}
				}
				// doSomething receives the thread so a subclass can read or change its mode. The
				// mode is checked again only after each call returns.
				doSomething(tmpControlThreadForChecking);

			} while (! ControlThread.MODE_STOP.equals(tmpControlThreadForChecking.mode));
		} catch (Exception e) {
			// An exception after close is treated as normal shutdown. It is logged at INFO, and
			// there is no wakeUp and no failure notice.
			if (connectionRunning == false) {
				if (TrspLogger.isLoggable(Level.INFO)) {
					TrspLogger.log(Level.INFO, new StringBuffer("Catched exception with connectionRunning=false in connection=").append(
							getClass().getName()).append("; reason=").append(e.getClass().getName()).append("/").append(
							e.getMessage()).append("; thread name=").append(Thread.currentThread().getName()).append(
							"; connection ID=").append(id).toString());
				}
				return;
			}
			if (TrspLogger.isLoggable(Level.WARNING)) {
				TrspLogger.log(Level.WARNING, new StringBuffer("Catched exception in connection=").append(getClass().getName())
						.append("; reason=").append(e.getClass().getName()).append(
						"/").append(e.getMessage()).append("; closing and notifying failure").append("; thread name=")
						.append(Thread.currentThread().getName()).append("; connection ID=").append(id)
						.append("...").toString());
			}

			// wakeUp releases any caller still blocked in connect, so a failure during startup
			// does not leave that caller waiting. close then runs closeConnection, because the
			// flag is still true. Listeners then receive the exception message, which may be null.
			wakeUp();
			try {
				close();
			}
			catch (Exception ce) {
			}
			notifyFailure(e.getMessage());
		}
	}

	/**
	 * Called repeatedly on the control thread. An exception thrown while the connection is running
	 * makes run close the connection and notify failure.
	 */
	protected abstract void doSomething(ControlThread controlThread) throws Exception;


	public abstract Object send(Object object) throws Exception;

	public abstract Object receive(ControlThread controlThread) throws Exception;

	protected abstract void closeConnection();

	public abstract ConnectionInfo getConnectionInfo();

	public abstract void setEnabled(boolean enabled);

	public abstract boolean isEnabled();

	public void connect() {
	    if (TrspLogger.isLoggable(Level.FINE)) {
	        TrspLogger.log(Level.FINE, new StringBuffer("Starting 'connect()' in connection=").append(getClass().getName()).append(
	                "...").toString());
	    }

        // The previous thread returned here is ignored, and its mode is left unchanged. Calling
        // connect twice leaves two threads looping.
        startMainThread(ControlThread.MODE_RUN);
		// Returns early, with the interrupt flag set, if the calling thread is interrupted.
		waitUntilIsReady();
		
		if (TrspLogger.isLoggable(Level.FINE)) {
			TrspLogger.log(Level.FINE, new StringBuffer("Ended 'connect()' in connection=").append(getClass().getName()).toString());
		}
	}

	protected synchronized void wakeUp() {
		// The flag is set under the same lock that waitUntilIsReady waits on, so a waiter cannot
		// miss it.
		readyToWork = true;
		try {
			notify();
		}
		catch (Exception excp) {
			excp.printStackTrace();
		}
	}

	public synchronized void waitUntilIsReady() {
		try {
			// The flag is checked again after every wake, and the wait is skipped entirely if
			// wakeUp has already run.
			while (!readyToWork) {
				wait();
			}
		}
		catch (InterruptedException e) {
			// Restores the interrupt status and returns, even though readyToWork may still be
			// false.
			Thread.currentThread().interrupt();
		}
	}


	public boolean addConnectionListener(ConnectionListener connListener) {
		// Duplicates are kept, so a listener added twice is notified twice. The method always
		// returns true.
		synchronized (connListeners) { connListeners.add(connListener); }
		return true;
	}

	public void setCrossConnectionListener(CrossConnectionListener connListener) {
		crossConnListener = connListener;
	}

	public Queue getQueue() {
	    return queue;
	}
	
	public boolean removeConnectionListener(ConnectionListener connListener) {
		boolean found = false;
		synchronized (connListeners) {
			Iterator iterator = connListeners.iterator();

			// Matches by identity, not equals, and removes only the first occurrence. Returns
			// false if there is no match.
			while (!found && iterator.hasNext()) {
				if (connListener == iterator.next()) {
					found = true;
				}
			}

			if (found) {
				iterator.remove();
			}
			iterator = null;
		}
		
		return found;
	}

	/**
	 * The snapshot is taken under the list lock, so notifications iterate without holding it.
	 * Listeners added or removed during a notification affect only later notifications.
	 */
	private List copyConnListeners() {
		synchronized (connListeners) {
			return new ArrayList(connListeners);
		}
	}

	/**
	 * A listener that throws stops delivery to the remaining listeners, and the exception
	 * propagates to the caller. The same holds for the other notify methods.
	 */
	protected void notifyReceived(Object obj) throws Exception {
		Iterator iterator = copyConnListeners().iterator();
		while (iterator.hasNext()) {
			ConnectionListener connFactList = (ConnectionListener) iterator.next();
			connFactList.objectReceived(obj);
		}
		iterator = null;
	}

	protected void notifyFailure(String newFlag) {
		Iterator iterator = copyConnListeners().iterator();
		while (iterator.hasNext()) {
			ConnectionListener connFactList = (ConnectionListener) iterator.next();
			connFactList.connectionFailure(newFlag);
		}

		iterator = null;
	}

	protected void notifyConnectionEvent(TrspEvent trspEv) {
		Iterator iterator = copyConnListeners().iterator();
		while (iterator.hasNext()) {
			ConnectionListener connFactList = (ConnectionListener) iterator.next();
			connFactList.connectionEvent(trspEv);
		}
		iterator = null;
	}

	protected void notifyCrossConnectionEvent(CrossConnectionEvent trspEv) {
		// Only one cross-connection listener is kept. Setting a new one replaces the old, and null
		// turns these events off.
		if (crossConnListener != null) crossConnListener.crossConnectionEvent(trspEv);
	}


	public void close() {
		// Testing and clearing the flag under the lock lets only one caller reach closeConnection,
		// even when the control thread and another thread close at the same time.
		synchronized (this) {
			if (connectionRunning) {
				connectionRunning = false;
			} else {
				return;
			}
		}

		if (TrspLogger.isLoggable(Level.INFO)) {
			TrspLogger.log(Level.INFO, new StringBuffer("Closing connection=").append(getClass().getName()).append(
					"; connection ID=").append(id).append("...").toString());
		}

		closeConnection();
	}
}
