package it.brilevik.trsp.conf.com;

import it.brilevik.trsp.com.monitor.ConnectionMonitor;

import java.io.Serializable;

/**
 * Configuration of a {@link it.brilevik.trsp.com.Connection}: the class
 * instantiated by the ConnectionFactory and its settings.
 */
public class ConnectionConf implements Serializable {

	private static final long serialVersionUID = 5206431856117312270L;

	private String connectionImpl;
	private transient ConnectionMonitor monitor;

	public String getConnectionImpl() {
		return connectionImpl;
	}

	public void setConnectionImpl(String connectionImpl) {
		this.connectionImpl = connectionImpl;
	}

	public ConnectionMonitor getMonitor() {
		return monitor;
	}

	/**
	 * Parses a numeric setting given as text; null or empty keeps the default.
	 */
	protected static long parse(String value, long def) {
		if (value == null || value.trim().length() == 0) {
			return def;
		}
		return Long.parseLong(value.trim());
	}
}
