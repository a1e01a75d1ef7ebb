/*
 * Closes the owning window when the Close button fires, by calling closeDialog on the panel's
 * owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener2 implements ActionListener {
		final SubAccountAssignmentPanel panel;

		CloseButtonListener2(SubAccountAssignmentPanel sub) {
			panel = sub;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			panel.owner.closeDialog();
		}
	}
