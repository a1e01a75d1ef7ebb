/*
 * Base for connections. connect starts a ConnectionThread running run and blocks until signal is
 * called. run repeats the subclass's receiveLoop until the thread's state becomes STOP or the
 * running flag drops. Messages, errors and link events reach listeners through a snapshot copy of
 * the list, so listeners can be added or removed during callbacks. close clears the running flag
 * once under the object's lock and then calls the subclass's closeConnection.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Basic connection: a reader thread receives messages and dispatches
 * them to the registered listeners.
 */
public abstract class Connection implements Runnable {

	protected Object connectionId;
	
	protected String name;
	
	/**
	 * The same queue object is handed to the binding in attach.
	 */
	protected MessageQueue queue = new MessageQueue();
	
	/**
	 * Guarded by its own monitor, separately from the connection's lock.
	 */
	private List listeners = new ArrayList();
	
	protected ConnectionSettings settings;
	
	/**
	 * Set by signal and never reset, so after the first signal every awaitSignal returns
	 * immediately.
	 */
	private boolean notified;
	
	/**
	 * Set true only in run when the thread starts in RUN state, and set false only in close;
	 * volatile because the reader thread and callers of close read it.
	 */
	protected volatile boolean connectionRunning;
	
	private PacketHandler packetHandler;
	
	protected ConnectionBindingAware binding;
	
	
	public Connection(ConnectionSettings settings) {
		this.settings = settings;
		notified = false;
		connectionRunning = false;
	}
	
	
	/**
	 * Gives the settings' binding this connection and queue; a null binding leaves the connection
	 * unbound.
	 */
	protected void attach(ConnectionSettings settings) {
		binding = settings.getBinding();
		if(binding != null) {
			binding.setConnection(this);
			binding.setQueue(queue);
		}
	}
	
	
	public Object getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(Object connectionId) {
		this.connectionId = connectionId;
	}


	protected ConnectionThread readerThread;
	
	protected ConnectionThread startThread(String state) {
		return restartThread(null, state);
	}
	
	/**
	 * The previous thread is only relabelled with oldState, not stopped or joined. For example,
	 * with name "Acked Http" and new id 7, the new thread is named "Trsp-Acked Http-7" and the old
	 * thread is returned.
	 */
	protected ConnectionThread restartThread(String oldState, String state) {
		ConnectionThread oldThread = readerThread;
		if(oldThread != null && oldState != null)
			readerThread.state = oldState ;
		readerThread = new ConnectionThread(this);
		readerThread.state = state ;
		readerThread.setName("Trsp-" + name + "-" + readerThread.id);
		readerThread.start();
		return oldThread;
	}
	
	
	/**
	 * Main loop: clients must implement <code>receiveLoop()</code>
	 */
	public void run() {
		
		// A thread started in any state other than RUN leaves the flag false, so the loop below
		// closes and exits on its first pass.
		if(ConnectionThread.RUN_STATE.equals(((ConnectionThread)Thread.currentThread()).state))
			connectionRunning = true;
		ConnectionThread readerThread = (ConnectionThread) Thread.currentThread();
		
		try {
			// The state is checked only after each receiveLoop returns, so setting STOP takes
			// effect once the current receive completes.
			do {
				if(connectionRunning) 
					receiveLoop(readerThread);
				else {
					try { close(); } catch(Exception disconnEx) { }
					break;
				}
			} while(!ConnectionThread.STOP_STATE.equals(readerThread.state));
		} catch(Exception ex) { 
			// An exception after close is treated as normal shutdown and only logged.
			if(!connectionRunning) {
				if(Log.isLoggable(Level.INFO))
					Log.log(Level.INFO, new StringBuffer().append("Catched exception with connectionRunning=false in connection=").append(getClass().getName()).append("; reason=").append(ex.getClass().getName()).append("/").append(ex.getMessage()).append("; thread name=").append(Thread.currentThread().getName()).append("; connection ID=").append(this.connectionId).toString());
				return;
			}
			if(Log.isLoggable(Level.WARNING))
				Log.log(Level.WARNING, new StringBuffer().append("Catched exception in connection=").append(getClass().getName()).append("; reason=").append(ex.getClass().getName()).append("/").append(ex.getMessage()).append("; closing and notifying failure").append("; thread name=").append(Thread.currentThread().getName()).append("; connection ID=").append(this.connectionId).append("...").toString());
			// Signals first so that a connect still waiting is released, then closes and reports
			// the message to listeners.
			signal();
			try { close(); } catch(Exception disconnEx) { }
			fireError(ex.getMessage());
		} 
	}

	
	/**
	 * This methods must call <code>receiveMessage()</code> continously.  
	 */
	protected abstract void receiveLoop(ConnectionThread readerThread) throws IOException, InterruptedException;
	
	
	/**
	 * Sends a message and returns the remote party's response.
	 */
	public abstract Object sendMessage(Object msg);
	
	
	/**
	 * Returns the next received message.
	 */
	public abstract Object receiveMessage(ConnectionThread readerThread) throws InterruptedException;
	
	
	/**
	 * Protocol-specific shutdown of the connection, called by <code>close()</code>.
	 */
	protected abstract void closeConnection();
	
	
	public abstract ConnectionInfo2 getInfo();
	
	
	/**
	 * Sets the receiving state of the connection.
	 */
	public abstract void setEnabled(boolean enabled);
	
	
	/**
	 * Returns the receiving state of the connection.
	 */
	public abstract boolean isEnabled();
	
	
	
	public void connect() {
		if(Log.isLoggable(Level.FINE))
			Log.log(Level.FINE, new StringBuffer().append("Starting 'connect()' in connection=").append(getClass().getName()).append("...").toString());
		// Returns only after some code calls signal, either a subclass or run on failure.
		startThread(ConnectionThread.RUN_STATE);
		awaitSignal();
		if(Log.isLoggable(Level.FINE))
			Log.log(Level.FINE, new StringBuffer().append("Ended 'connect()' in connection=").append(getClass().getName()).toString());
	}
	

	protected synchronized void signal() {
		notified = true;
		// notify wakes a single waiter, so only one thread blocked in awaitSignal is released per
		// call.
		try { notify(); } 
		catch(Exception ex) { 
			ex.printStackTrace();
		} 
	}
	
	
	public synchronized void awaitSignal() {
		try {
			// The loop guards against spurious wakeups; on interrupt the flag is restored and the
			// method returns without a signal.
			while(!notified)
				wait();
		} catch(InterruptedException ioe) {
			Thread.currentThread().interrupt();
		}
	}
	
	
	public boolean addListener(ConnectionListener clistener) {
		// Duplicates are allowed and the result is always true.
		synchronized(listeners) { listeners.add(clistener); }
		return true;
	}
	
	public void setPacketHandler(PacketHandler packetHandler) {
		this.packetHandler = packetHandler;
	}
	
	public MessageQueue getQueue() {
		return queue;
	}
	
	/**
	 * Matches by identity and removes only the first occurrence.
	 */
	public boolean removeListener(ConnectionListener clistener) {
		boolean bfound = false;
		synchronized(listeners) {
			Iterator iter = listeners.iterator();
			while(!bfound && iter.hasNext())
				if(clistener == iter.next())
					bfound = true;
			if(bfound)
				iter.remove();
		}
		clistener = null;
		return bfound;
	}
	
	private List copyListeners() {
		synchronized(listeners) {
			// The copy is taken under the lock, so callbacks run without holding it.
			return new ArrayList(listeners);
		}
	}
	
	protected void dispatch(Object msg) {
		Iterator iter = copyListeners().iterator();
		while(iter.hasNext())
			((ConnectionListener)iter.next()).onMessage(msg);
		iter = null;
		msg = null;
	}
	
	protected void fireError(String detailMessage) {
		Iterator iter = copyListeners().iterator();
		while(iter.hasNext())
			((ConnectionListener)iter.next()).onError(detailMessage);
		iter = null;
	}
	
	protected void fireEvent(LinkEvent evt) {
		Iterator iter = copyListeners().iterator();
		while(iter.hasNext())
			((ConnectionListener)iter.next()).onEvent(evt);
		iter = null;
	}
	
	protected void forwardPacket(Command control) {
		// Packets are dropped when no handler has been set.
		if(packetHandler != null)
			packetHandler.handlePacket(control);
	}
	
	/**
	 * Stops the connection; only the first call while running
	 * performs the shutdown.
	 */
	public void close() {
		// Test-and-set under this lock guarantees concurrent callers trigger closeConnection only
		// once.
		synchronized(this) {
			if(!connectionRunning)
				return;
			connectionRunning = false;
		}
		if(Log.isLoggable(Level.INFO))
			Log.log(Level.INFO, new StringBuffer().append("Closing connection=").append(getClass().getName()).append("; connection ID=").append(this.connectionId).append("...").toString());
		closeConnection();
	}
	
	
}
