/*
 * When the user closes the window, calls the owning UserFoliosDialog's close method so the owner
 * frame is restored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowCloser extends WindowAdapter {
	
	final UserFoliosDialog owner;

	DialogWindowCloser(final UserFoliosDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent evt) {
		owner.close();
	}
}
