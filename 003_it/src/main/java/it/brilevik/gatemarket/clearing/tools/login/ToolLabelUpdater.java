package it.brilevik.gatemarket.clearing.tools.login;

/**
 * Shows the name of the tool being loaded.
 */
class ToolLabelUpdater implements Runnable {

	final StatusDialog dialog;
	final String text;

	ToolLabelUpdater(StatusDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	public void run() {
		dialog.toolLabel.setText(text);
	}
}
