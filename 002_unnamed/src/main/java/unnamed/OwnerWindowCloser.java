/*
 * When the user closes the window, calls the owning UserEditDialog's closeDialog method instead of
 * leaving closing to defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OwnerWindowCloser extends WindowAdapter {
	
	final UserEditDialog owner;

	OwnerWindowCloser(final UserEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent evt) {
		owner.closeDialog();
	}
	
}
