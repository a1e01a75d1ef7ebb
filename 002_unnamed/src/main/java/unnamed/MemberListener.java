package unnamed;

/**
 * Callbacks sent by Member when its server, service status or waiting state changes.
 */
public interface MemberListener {
	public void onServerChanged(String oldServer, String newServer, Integer oldServerStatus,
			Integer newServerStatus);

	public void onStatusChanged(Member member, String serviceName, String message);

	public void onWaiting(Member member, String serviceName);
}
