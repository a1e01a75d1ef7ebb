package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the member context dialog from its title bar goes through its own close().
 */
class MemberContextWindowListener extends WindowAdapter {

	final MemberContextDialog dialog;

	MemberContextWindowListener(MemberContextDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
}
