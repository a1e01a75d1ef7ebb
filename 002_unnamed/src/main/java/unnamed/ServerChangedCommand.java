/*
 * Carries a member's server switch to the ReportingListener. When performed, it pushes the old
 * server's status into the data components and sets the new server as their title; both panel
 * methods skip a null name.
 */
package unnamed;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
class ServerChangedCommand extends ReceiveMessage {
	final String oldServer;
	final Integer oldServerStatus;
	final String newServer;
	final Integer newServerStatus;
	final AbstractMemberPanel owner;
	
	ServerChangedCommand(
			AbstractMemberPanel owner,
			String oldServer, 
			Integer oldServerStatus, 
			String newServer,
			Integer newServerStatus) {
		this.owner = owner;
		this.oldServer = oldServer;
		this.oldServerStatus = oldServerStatus;
		this.newServer = newServer;
		this.newServerStatus = newServerStatus;
	}

	@Override
	public String getToken() {
		return "memberServerChanged";
	}

	@Override
	public void perform(Messages result) {
		owner.setServerStatus( oldServer, oldServerStatus);
		owner.clearServerStatus( newServer, newServerStatus);
	}
}
