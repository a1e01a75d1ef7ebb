/*
 * Queued message built by MemberView.destroy. Its perform releases that view's resources when the
 * queue handles it, and its token and toString share one label.
 */
package unnamed;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
class DestroyMemberViewAction extends ReceiveMessage{
	final MemberView memberView;
	
	DestroyMemberViewAction(MemberView memberView){
		this.memberView = memberView;
	}


	@Override
	public String getToken() {
		return "Destroy Memeber View";
	}

	@Override
	public String toString() {
		return "Destroy Memeber View";
	}


	@Override
	public void perform(Messages listener) {
		memberView.releaseResources();
	}}
