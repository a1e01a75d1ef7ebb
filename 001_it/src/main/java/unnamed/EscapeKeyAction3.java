package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Escape on the protection data dialog's report: the dialog closes. */
class EscapeKeyAction3 implements ActionListener {

	final ProtectionDataDialog dialog;

	EscapeKeyAction3(ProtectionDataDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.close();
	}
}
