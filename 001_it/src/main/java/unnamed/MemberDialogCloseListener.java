/*
 * Forwards the window-closing event of a MemberDialog to its closeDialog method instead of
 * handling the close itself.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MemberDialogCloseListener extends WindowAdapter {
	final MemberDialog owner;

	MemberDialogCloseListener(MemberDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.closeDialog();
	}
}
