/*
 * Cancel button handler: stores CANCEL as the result before close() hides the dialog and wakes a
 * waiter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener6 implements ActionListener {
	final GoToPageDialog dialog;

	CancelListener6(GoToPageDialog d) {
		dialog = d;
	}

	@Override
    public void actionPerformed(ActionEvent evt) {
		dialog.result = GoToPageDialog.CANCEL;
		dialog.close();
	}
}
