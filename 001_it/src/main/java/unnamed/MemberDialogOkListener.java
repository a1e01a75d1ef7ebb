/*
 * Forwards each action event it receives to the owning MemberDialog's OK button as a programmatic
 * click, so the button's own listeners handle it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberDialogOkListener implements ActionListener {
	final MemberDialog owner;

	MemberDialogOkListener(MemberDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.okButton.doClick();
	}
}
