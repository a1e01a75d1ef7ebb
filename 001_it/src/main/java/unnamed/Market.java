package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A market connection of the desk admin tool: the market, its servers (the connections
 * members and users may take), its trading servers by type and the members' settings on it.
 */
public class Market {

	private String id;
	private String name;
	private String description;
	private String type;
	private String currency;
	private String subtitle;
	private final List servers = new ArrayList();
	private final Map tradingServers = new HashMap();
	private final Map memberSettings = new HashMap();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setDescription(String description) { this.description = description; }
	public void setType(String type) { this.type = type; }
	public void setCurrency(String currency) { this.currency = currency; }
	public void setMarketSubtitle(String subtitle) { this.subtitle = subtitle; }
	public void setMarketSetting(String memberCode, String setting) { memberSettings.put(memberCode, setting); }

	/** The names of the servers the market's connections may use (its subtitle), one a list entry. */
	public List getAvailableServers() { return split(subtitle); }

	/** The names of the servers a member's connections use on the market, one a list entry. */
	public List getMemberServers(String memberCode) { return split((String) memberSettings.get(memberCode)); }

	/** The members' servers on the market: each member's code to its servers' names in one text. */
	public Map getMemberServers() { return memberSettings; }

	private static List split(String names) {
		return names == null || names.length() == 0 ? new ArrayList() : PropertyParser.split(names, Constants.LIST_SEPARATOR);
	}

	public List getServers() { return servers; }
	public List getConnections() { return servers; }
	public void addServer(Server server) { servers.add(server); }

	public Server getServer(String serverId) {
		for (Iterator it = servers.iterator(); it.hasNext();) {
			Server server = (Server) it.next();
			if (server.getId().equals(serverId)) {
				return server;
			}
		}
		return null;
	}

	public void removeServer(String serverId) {
		Server server = getServer(serverId);
		if (server != null) {
			servers.remove(server);
		}
	}

	public void updateServer(Server server) {
		int index = servers.indexOf(getServer(server.getId()));
		if (index < 0) {
			servers.add(server);
		} else {
			servers.set(index, server);
		}
	}

	/** The market's trading server of a type, made empty the first time it is asked for. */
	public Server getTradingServer(String type) {
		Server server = (Server) tradingServers.get(type);
		if (server == null) {
			server = new Server();
			server.setId(type);
			tradingServers.put(type, server);
		}
		return server;
	}

	public void removeServerEntry(String type) { tradingServers.remove(type); }

	/** The market's trading servers (its data connections, by id), in the order of their ids. */
	public List getTradingServers() { return new ArrayList(new java.util.TreeMap(tradingServers).values()); }

	@Override
	public String toString() {
		return name;
	}
}
