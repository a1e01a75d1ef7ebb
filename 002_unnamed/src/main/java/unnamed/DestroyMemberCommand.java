/*
 * Message that AbstractMemberPanel.destroy passes to the ReportingListener; its perform ignores
 * the result and calls release on the panel.
 */
package unnamed;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
class DestroyMemberCommand extends ReceiveMessage {
	final AbstractMemberPanel owner;

	DestroyMemberCommand(AbstractMemberPanel owner) {
		this.owner = owner;
	}

	@Override
	public void perform(Messages result) {
		owner.release();
	}

	@Override
	public String getToken() {
		return "Destroy Memeber View";
	}

	@Override
	public String toString() {
		return "Destroy Memeber View";
	}
}
