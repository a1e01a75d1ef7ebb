/*
 * Sends every action event it receives, such as a Save button press, to the owning
 * UserEditDialog's saveUser method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {

	final UserEditDialog owner;

	SaveButtonListener(final UserEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.saveUser();
	}
	
}
