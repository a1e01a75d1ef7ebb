package it.brilevik.trsp.com.monitor;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.ConnectionListener;

/**
 * A policy based on queue max lenght is a connectionListener which
 * closes the connection when this limit is passed.
 */
public class MaxQueueLenghtPolicy extends AbstractConnectionMonitor
		implements ConnectionListener {
    
	/**
	 * Queue size above which the connection is closed.
	 */
	private int MAX_SIZE = 10000;
	
	/**
	 * @see it.brilevik.trsp.com.monitor.AbstractConnectionMonitor#queueCreated()
	 */
	protected void queueCreated() {}

	/**
	 * @see it.brilevik.trsp.com.monitor.AbstractConnectionMonitor#connectionCreated()
	 */
	protected void connectionCreated() {
		// Registering here means every received object triggers a size check.
		getConnection().addConnectionListener(this);
	}

	/**
	 * @see it.brilevik.trsp.com.ConnectionListener#objectReceived(java.lang.Object)
	 */
	public void objectReceived(Object obj) {
		// getQueue() must have been set before objects arrive, or this check throws
		// NullPointerException. The check is strictly greater, so 10000 queued items is still
		// allowed and 10001 closes.
		if (getQueue().size() > MAX_SIZE) 
			getConnection().close();
	}

    /**
     * Failures and events do not affect the size policy.
     */
    public void connectionFailure(String err){}
    public void connectionEvent(TrspEvent ev){}
}
