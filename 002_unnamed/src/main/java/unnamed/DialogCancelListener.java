/*
 * Sends every action event it receives, such as a Cancel button press, to the owning
 * UserFoliosDialog's cancel method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCancelListener implements ActionListener {
	
	final UserFoliosDialog owner;

	DialogCancelListener(final UserFoliosDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.cancel();
	}
}
