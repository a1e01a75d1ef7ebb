/*
 * Shows a warning text in the find frame's single message dialog, creating it on first use and
 * after that only replacing its message.
 */
package it.brilevik.gatemarket.gui.util;

import it.brilevik.gatemarket.gui.core.ToolFrame;

class FindWarningRunnable implements Runnable {

	final String message;
	final it.brilevik.gatemarket.gui.util.FindFrame frame;

	FindWarningRunnable(it.brilevik.gatemarket.gui.util.FindFrame frame, String message) {
		this.frame = frame;
		this.message = message;
	}

	public void run() {
		if(frame.msgDlg == null){
			frame.msgDlg = ToolFrame.getMessagePane(frame,
					false,
					"Warning",
					message,
					2,
					-1);
		} else {
			frame.msgDlg.getMessagePane().setMessage(message);
		}
		// Packed and centred on the frame each time, since the new message may change the dialog's
		// size.
		frame.msgDlg.pack();
		frame.msgDlg.setLocationRelativeTo(frame);
		frame.msgDlg.setVisible(true);
	}
}
