/*
 * Closes a details dialog when an action fires, by disposing it and releasing its window
 * resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
	final DetailsDialog dialog;

	CloseDialogListener(DetailsDialog d) {
		dialog = d;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
