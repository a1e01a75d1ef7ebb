package it.brilevik.gatemarket.server.util;

/**
 * A change of state of one server (name, specification and state), as it is handed on to the tools.
 */
public class ServerEvent {
	public ServerInfo source;
	public String specification;

	public ServerEvent(ServerInfo source) {
		this.source = source;
		this.specification = source.specification;
	}

	public int getState() {
		return source.state;
	}
}
