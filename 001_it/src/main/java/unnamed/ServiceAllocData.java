package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The desk admin tree's service allocation node: its description and the services the servers
 * run on each market.
 */
public class ServiceAllocData {

	private final String id;
	private final List connections = new ArrayList();

	public ServiceAllocData(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List getConnectionList() {
		return connections;
	}

	public void addEntry(ServiceAllocation entry) {
		connections.add(entry);
	}

	/**
	 * A server's service on a market is made active or inactive.
	 */
	public void updateEntry(String serverName, String serviceId, String marketId, String active) {
		for (Iterator it = connections.iterator(); it.hasNext();) {
			ServiceAllocation entry = (ServiceAllocation) it.next();
			if (entry.getServerName().equals(serverName) && entry.getServiceId().equals(serviceId)
					&& entry.getMarketId().equals(marketId)) {
				entry.setActive(active);
			}
		}
	}

	@Override
	public String toString() {
		return id;
	}
}
