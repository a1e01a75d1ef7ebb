/*
 * Disposes the DetailsDialog it was built for when its action fires; the dialog binds it to the
 * Escape key.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {

	final DetailsDialog dialog;

	DialogCloseListener(final DetailsDialog _dialog) {
		this.dialog = _dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
