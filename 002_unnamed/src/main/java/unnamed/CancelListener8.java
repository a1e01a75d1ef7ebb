/*
 * Closes the server order dialog without saving, through ServerOrderDialog.cancel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener8 implements ActionListener {
	final ServerOrderDialog dialog;
	CancelListener8(final ServerOrderDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
    dialog.cancel();
	}
}
