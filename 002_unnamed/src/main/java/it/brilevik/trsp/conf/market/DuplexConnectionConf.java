/*
 * Descriptor for a two-way connection with a sender side and a receiver side. Each side can hold a
 * built Connection or just its ConnectionSettings. The client builders set both settings, while
 * the server builders set the receiver connection and the sender settings.
 */
package it.brilevik.trsp.conf.market;

import unnamed.Connection;
import unnamed.ConnectionSettings;

public class DuplexConnectionConf extends ConnectionDescriptor {
	
	private static final long serialVersionUID = -1514348894958793989L;

	/**
	 * These fields are not transient, so serializing the descriptor also needs the Connection
	 * objects to be serializable.
	 */
	private Connection senderConnection;
	private Connection receiverConnection;

	private ConnectionSettings senderConnectionMeta;
	private ConnectionSettings receiverConnectionMeta;

	public Connection getReceiverConnection() {
		return receiverConnection;
	}

	public void setReceiverConnection(Connection receiverConnection) {
		this.receiverConnection = receiverConnection;
	}

	public ConnectionSettings getReceiverConnectionMeta() {
		return receiverConnectionMeta;
	}

	public void setReceiverConnectionMeta(
			ConnectionSettings receiverConnectionMeta) {
		this.receiverConnectionMeta = receiverConnectionMeta;
	}

	public Connection getSenderConnection() {
		return senderConnection;
	}

	public void setSenderConnection(Connection senderConnection) {
		this.senderConnection = senderConnection;
	}

	public ConnectionSettings getSenderConnectionMeta() {
		return senderConnectionMeta;
	}

	public void setSenderConnectionMeta(
			ConnectionSettings senderConnectionMeta) {
		this.senderConnectionMeta = senderConnectionMeta;
	}

}
