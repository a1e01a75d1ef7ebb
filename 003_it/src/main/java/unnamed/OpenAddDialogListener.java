/*
 * Button action that asks the owning SubAccountLinksPanel to build and show a new add dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenAddDialogListener implements ActionListener {

	final SubAccountLinksPanel owner;

	OpenAddDialogListener(SubAccountLinksPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.showAddNewDialog();
	}

}
