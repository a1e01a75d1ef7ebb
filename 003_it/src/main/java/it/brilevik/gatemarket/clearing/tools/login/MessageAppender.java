package it.brilevik.gatemarket.clearing.tools.login;

import javax.swing.JScrollBar;

/**
 * Adds a line to the messages of the startup dialog and scrolls to it.
 */
class MessageAppender implements Runnable {

	final StatusDialog dialog;
	final String text;

	MessageAppender(StatusDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	public void run() {
		dialog.msgTextArea.append(text + "\n");
		JScrollBar bar = dialog.scroll.getVerticalScrollBar();
		if (bar != null)
			bar.setValue(bar.getMaximum());
	}
}
