package it.brilevik.gatemarket.server.util;

/**
 * classe che rappresenta un server (nome, specifica e stato)
 */
public class ServerInfo {
	/**
	 * Plain holder with public fields and no validation.
	 */
	public String serverName;
	public String specification;
	public int state;

	public String getName() {
		return serverName;
	}
}
