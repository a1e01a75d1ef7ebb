package it.brilevik.trsp.support;

import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.market.AbstractTrspConnection;

/**
 * The inner transport of the test server: what it is sent goes back to its listeners.
 */
public class EchoTrsp extends AbstractTrspConnection {

	protected void open0() {
	}

	protected void sendMessage(Object msg) {
		notifyMessage(msg);
	}

	public void close() {
	}

	public ConnectionInfo getConnectionInfo() {
		return null;
	}
}
