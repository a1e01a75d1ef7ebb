/*
 * Turns any action event into a programmatic click of the owning UserEditDialog's OK button, so
 * the listeners on that button run.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserEditOkListener implements ActionListener {
	
	final UserEditDialog owner;

	UserEditOkListener(final UserEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.okButton.doClick();
	}
	
}
