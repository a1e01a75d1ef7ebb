/*
 * Base for request-reply connections: call sends a message and returns the reply. Subclasses reach
 * their configuration through getMeta. At most one listener is held, and setListener replaces it.
 */
package it.brilevik.trsp.com;

import it.brilevik.trsp.conf.com.SyncConnectionConf;

public abstract class SyncConnection {

	private SyncConnectionConf meta;
	private SyncConnectionListener listener;

	public SyncConnection(SyncConnectionConf conf) {
		this.meta = conf;
	}
	
	protected SyncConnectionConf getMeta() {
		return meta;
	}

	public void setListener(SyncConnectionListener listener) {
		this.listener = listener;
	}

	public SyncConnectionListener getListener() {
		return listener;
	}

	public void removeListener() {
		this.listener = null;
	}

	public abstract Object call(Object messageTrspFaceCall) throws ConnectionException;

}
