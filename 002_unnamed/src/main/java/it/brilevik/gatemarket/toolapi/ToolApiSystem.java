package it.brilevik.gatemarket.toolapi;

import it.brilevik.trsp.com.ConnectionInfo;

import java.io.IOException;
import java.net.SocketException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Interfaccia per interrogare i parametri di sistema della ToolAPI
 */
public interface ToolApiSystem {
	/**
	 * Restituisce la lista dei server
	 * 
	 * @return una List contenente i server
	 */
	public List getServerList();

	/**
	 * Returns the servers as entries (name, id, type)
	 *
	 * @return a List of unnamed.ServerEntry2, in the order of getServerList
	 */
	public List getServerEntries();

	/**
	 * Restituisce la Version della specifica Trsp in uso
	 * 
	 * @return una String contenente la versione di TRSP usata
	 */
	public String getTrspVersion();

	/**
	 * Restituisce il ConnectionInfo in uso
	 * 
	 * @return il ConnectionInfo in uso
	 */
	public ConnectionInfo getTrspConnectionInfo();

	/**
	 * Restituisce la data ricevuta dal server
	 * 
	 * @param serverName il nome del server a cui richiedere la data
	 * @param serverType il tipo del server
	 */
	public Date getTime(String serverName, int serverType)
			throws IOException, SocketException, ParseException;

	/**
	 * Returns the server name for a market name and key.
	 */
	public String getServer(String marketName, String marketKey);
}
