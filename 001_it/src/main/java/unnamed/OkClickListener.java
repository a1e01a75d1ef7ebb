/*
 * When an action fires, clicks the dialog's OK button in code, so that button's own listeners run.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkClickListener implements ActionListener {
		final FolioDialog dialog;

		OkClickListener(FolioDialog dialog) {
			this.dialog=dialog;
		}

		public void actionPerformed(ActionEvent arg0) {
			dialog.okButton.doClick();

		}
	}
