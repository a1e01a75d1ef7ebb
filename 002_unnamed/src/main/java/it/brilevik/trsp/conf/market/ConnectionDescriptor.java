/*
 * Serializable base for connection descriptors, holding only the class name of the transport
 * connection implementation that subclasses and builders fill in.
 */
package it.brilevik.trsp.conf.market;

import java.io.Serializable;

public class ConnectionDescriptor implements Serializable {

	private static final long serialVersionUID = 1261969545701703922L;

	private String trspConnectionImpl;

	public String getTrspConnectionImpl() {
		return trspConnectionImpl;
	}

	public void setTrspConnectionImpl(String trspConnectionImpl) {
		this.trspConnectionImpl = trspConnectionImpl;
	}

}
