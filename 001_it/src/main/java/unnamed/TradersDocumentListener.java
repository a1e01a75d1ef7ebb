package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The trader typed in the protection data dialog changed: OK's state follows. */
class TradersDocumentListener implements DocumentListener {

	final ProtectionDataDialog dialog;

	TradersDocumentListener(ProtectionDataDialog dialog) {
		this.dialog = dialog;
	}

	public void insertUpdate(DocumentEvent e) {
		dialog.updateOkState();
	}

	public void removeUpdate(DocumentEvent e) {
		dialog.updateOkState();
	}

	public void changedUpdate(DocumentEvent e) {
		dialog.updateOkState();
	}
}
