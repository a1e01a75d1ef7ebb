package unnamed;

/**
 * Callbacks sent by RemitMember when its server, service status or waiting state changes.
 */
public interface MemberListener {
	public void onServerChanged(String oldServer, String newServer, Integer oldServerStatus,
			Integer newServerStatus);

	public void onStatusChanged(RemitMember member, String serviceName, String message);

	public void onWaiting(RemitMember member, String serviceName);
}
