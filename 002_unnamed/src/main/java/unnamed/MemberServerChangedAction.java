/*
 * Queued message carrying a member's server switch. When performed, it reapplies the old server's
 * status to the view's components as a limit, then sets the new server as their caption.
 */
package unnamed;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
class MemberServerChangedAction extends ReceiveMessage{
	final String oldServer;
	final Integer oldServerStatus;
	final String newServer;
	final Integer newServerStatus;
	final MemberView memberView;

	MemberServerChangedAction(MemberView memberView, String oldServer, Integer oldServerStatus, String newServer, Integer newServerStatus){
		this.memberView = memberView;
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
	public void perform(Messages listener) {
		// Either call does nothing for a null server, so a switch to no server only updates the
		// old server's limit.
		memberView.applyServerStatus(oldServer, oldServerStatus);
		memberView.clearServerStatus(newServer, newServerStatus);
	}}
