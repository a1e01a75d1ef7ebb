package unnamed;

/**
 * A service allocation of the desk admin tool: a server's service on a market, active or not.
 */
public class ServiceAllocation {

	private String active;
	private String marketName;
	private String marketId;
	private String serviceName;
	private String serviceId;
	private String serverName;

	public ServiceAllocation() {
	}

	public ServiceAllocation(String active, String marketName, String marketId, String serviceName, String serviceId, String serverName) {
		this.active = active;
		this.marketName = marketName;
		this.marketId = marketId;
		this.serviceName = serviceName;
		this.serviceId = serviceId;
		this.serverName = serverName;
	}

	public String getActive() { return active; }
	public String getMarketFlag() { return active; }
	public void setActive(String active) { this.active = active; }
	public String getMarketName() { return marketName; }
	public String getLabel() { return marketName; }
	public void setMarketName(String marketName) { this.marketName = marketName; }
	public String getMarketId() { return marketId; }
	public String getKey() { return marketId; }
	public void setMarketId(String marketId) { this.marketId = marketId; }
	public String getServiceName() { return serviceName; }
	public String getService() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public String getServiceId() { return serviceId; }
	public String getContainer() { return serviceId; }
	public void setServiceId(String serviceId) { this.serviceId = serviceId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
}
