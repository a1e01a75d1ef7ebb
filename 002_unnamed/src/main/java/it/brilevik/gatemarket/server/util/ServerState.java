/*
 * Plain mutable holder of a server's name, specification and integer state.
 */
package it.brilevik.gatemarket.server.util;

public class ServerState{
	public String serverName;
	public String specification;
	public int state;
}
