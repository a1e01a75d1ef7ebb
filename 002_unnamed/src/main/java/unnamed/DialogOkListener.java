/*
 * Sends every action event it receives, such as an OK button press, to the owning
 * UserFoliosDialog's save method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOkListener implements ActionListener {
	
	final UserFoliosDialog owner;

	DialogOkListener(final UserFoliosDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.save();
	}
}
