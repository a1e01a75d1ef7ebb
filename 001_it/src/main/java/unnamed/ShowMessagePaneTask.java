package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;

/** Shows a message of the protection data dialog. */
class ShowMessagePaneTask implements Runnable {

	final ProtectionDataDialog dialog;
	final MessageDialog message;

	ShowMessagePaneTask(ProtectionDataDialog dialog, MessageDialog message) {
		this.dialog = dialog;
		this.message = message;
	}

	public void run() {
		message.setVisible(true);
	}
}
