/*
 * Forwards every action event it receives, such as a button press, to the owning UserEditDialog's
 * cancel method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

	final UserEditDialog owner;

	CancelButtonListener(final UserEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.cancel();
	}
}
