/*
 * Forwards a click on a row's delete button to the owning MemberListPanel's handler, passing the
 * row key fixed at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {
	final MemberListPanel owner;
	final String memberKey;

	DeleteButtonListener(MemberListPanel owner, String memberKey) {
		this.owner = owner;
		this.memberKey = memberKey;
	}

	public void actionPerformed(ActionEvent arg0) {
		owner.handler.onMemberDeleted(memberKey);
	}
}
