package unnamed;

import javax.swing.event.DocumentListener;

/** Detaches the protection data dialog's trader listener on destroy. */
class RemoveDocumentListenerTask implements Runnable {

	final ProtectionDataDialog dialog;
	final DocumentListener listener;

	RemoveDocumentListenerTask(ProtectionDataDialog dialog, DocumentListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public void run() {
		dialog.component.traders.getDocument().removeDocumentListener(listener);
	}
}
