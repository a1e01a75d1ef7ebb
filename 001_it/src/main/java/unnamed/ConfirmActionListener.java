/*
 * Button listeners for MemberDialog. The outer class calls confirm on the dialog it was built
 * with, and the nested class calls cancel. Each one keeps its owner in a final field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK and Cancel button listeners of MemberDialog.
 */
class ConfirmActionListener implements ActionListener {

	final MemberDialog dialog;

	ConfirmActionListener(MemberDialog owner) {
		dialog = owner;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.confirm();
	}

	static class CancelActionListener implements ActionListener {

		final MemberDialog dialog;

		CancelActionListener(MemberDialog owner) {
			dialog = owner;
		}

		public void actionPerformed(ActionEvent event) {
			dialog.cancel();
		}

	}

}
