package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.conf.com.ConnectionConf;

/**
 * Configurazione utilizzata quando il {@link NetTrspConnection} &egrave;
 * utilizzato per comunicare via IP
 * 
 *
 */
public class NetTrspConnectionConf extends TrspConnectionConf
{

	/**
	 * The class is Serializable. Changing the fields without keeping this id breaks
	 * deserialization of data that was already saved.
	 */
	private static final long serialVersionUID = -1514348894958793989L;
	/**
	 * Connessione relativa all'invio di messaggi al server
	 */
	private Connection senderConnection ;
	/**
	 * Configurazioni relativa alla creazione della connessione di invio del
	 * messaggio
	 */
	private ConnectionConf senderConnectionMeta ;
	/**
	 * Connessione relativa alla ricezione dei messaggi dal server
	 */
	private Connection receiverConnection ;
	/**
	 * Configurazioni relativa alla creazione della connessione di ricezione del
	 * messaggio
	 */
	private ConnectionConf receiverConnectionMeta ;
	
	public Connection getReceiverConnection() {
		return receiverConnection ;
	}
	public void setReceiverConnection(Connection receiverConnection) {
		this.receiverConnection = receiverConnection;
	}
	public ConnectionConf getReceiverConnectionMeta() {
		return receiverConnectionMeta;
	}
	public void setReceiverConnectionMeta(ConnectionConf receiverConnectionMeta) {
		this.receiverConnectionMeta = receiverConnectionMeta;
	}
	public Connection getSenderConnection() {
		return senderConnection;
	}
	public void setSenderConnection(Connection senderConnection) {
		this.senderConnection = senderConnection;
	}
	public ConnectionConf getSenderConnectionMeta() {
		return senderConnectionMeta;
	}
	public void setSenderConnectionMeta(ConnectionConf senderConnectionMeta) {
		this.senderConnectionMeta = senderConnectionMeta;
	}
}
