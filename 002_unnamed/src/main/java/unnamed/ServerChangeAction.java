/*
 * Callback message with the token "memberServerChanged" that carries an old and a new server with
 * their statuses. perform sets the old server's status on the member panel, then removes the new
 * server with its status.
 */
package unnamed;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
class ServerChangeAction extends ReceiveMessage{
	final String oldServer;
	final Integer oldServerStatus;

	final String newServer;
	final Integer newServerStatus;
	final RemitMemberPanel memberPanel;
	
	ServerChangeAction(RemitMemberPanel memberPanel, String oldServer, Integer oldServerStatus, String newServer, Integer newServerStatus) {
		this.memberPanel = memberPanel;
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
	public void perform(Messages res) {
		memberPanel.setServiceStatus(oldServer, oldServerStatus);
		memberPanel.removeService(newServer, newServerStatus);
	}

}
