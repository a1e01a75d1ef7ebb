/*
 * Declares queries on the running system: the server list, transport version and connection info,
 * a server's time, and the server for a market name and key.
 */
package it.brilevik.gatemarket.toolapi;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import unnamed.ConnectionInfo2;

public interface SystemQuery {
	public List getServerList();
	public String getTrspVersion();
	public ConnectionInfo2 getTrspConnectionInfo();
	public Date getTime(String serverName, int serverType) throws IOException, ParseException;
	public String getServer(String marketName, String marketKey);
}
