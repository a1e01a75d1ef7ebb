/*
 * Serves a synchronous call by passing the request straight to the listener registered on the
 * connection, in the caller's thread, and returning the listener's answer as the call result.
 */
package it.brilevik.trsp.com.local;

import it.brilevik.trsp.com.ConnectionException;
import it.brilevik.trsp.com.SyncConnection;
import it.brilevik.trsp.com.SyncConnectionListener;
import it.brilevik.trsp.conf.com.SyncConnectionConf;

/**
 * This connection invokes directly the client (Listener).
 */
public class SyncLocalConnection extends SyncConnection {
	public SyncLocalConnection(SyncConnectionConf conf) {
		super(conf);
	}
	
	/**
	 * @see it.brilevik.trsp.com.SyncConnection#call(java.lang.Object)
	 */
	public Object call(Object req) throws ConnectionException {
		Object ret = null; 
		SyncConnectionListener lis = getListener();
		if (lis == null) {
			throw new ConnectionException("No listener to invoke sync call.");
		} 
		try {
			ret = lis.call(req);
		} catch (Exception cx) {
			// Whatever the listener throws is wrapped, so callers only ever see
			// ConnectionException.
			throw new ConnectionException(cx);
		}
		return ret; 
	}
}
