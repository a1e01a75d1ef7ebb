/*
 * Duplex descriptor for server transports that also carries a nested inner descriptor, filled by
 * the server builders from the bind settings' inner configuration.
 */
package it.brilevik.trsp.conf.market;

public class ServerConnectionConf extends DuplexConnectionConf {

	private static final long serialVersionUID = 3733840854650546456L;

	private ConnectionDescriptor innerMeta;

	public ConnectionDescriptor getInnerMeta() {
		return innerMeta;
	}

	public void setInnerMeta(ConnectionDescriptor innerMeta) {
		this.innerMeta = innerMeta;
	}

}
