package unnamed;

/**
 * A server the context manager connects to: its name, its id (its place in the server list) and
 * its type (MARKET_SERVER for the market servers the desk's requests go to).
 */
public class ServerEntry2 {

	public static final int MARKET_SERVER = 0;

	private final String name;
	private final int serverId;
	private final int type;

	public ServerEntry2( String name, int serverId, int type ) {
		this.name = name;
		this.serverId = serverId;
		this.type = type;
	}

	public String getName() { return name; }

	public int getServerId() { return serverId; }

	public int getType() { return type; }

	@Override
	public String toString() { return name; }

}
