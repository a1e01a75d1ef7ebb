/*
 * Runs on the Swing thread to report a failed inquiry. It closes any open progress dialog, shows a
 * modal error dialog with the message and the detail in its title, and then re-enables and raises
 * the frame.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowErrorDialogTask implements Runnable {
	
	final String message;
	final String detail;
	final ExpiryExerciseRequestTool tool;

	ShowErrorDialogTask(ExpiryExerciseRequestTool aTool, String msg, String msgError) {
		tool = aTool;
		message = msg;
		detail = msgError;
	}

	@Override
	public void run() {
		//-- close the progress dialog, if it has been opened
		if (tool.progView != null) {
			tool.progView.dispose();
		}
		JOptionPane.showMessageDialog( tool.expiryExerciseRequestToolFrame, message, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") +" "+detail,JOptionPane.ERROR_MESSAGE);
		// Because showMessageDialog blocks until the dialog is dismissed, the frame is re-enabled
		// only after the user closes it.
		tool.expiryExerciseRequestToolFrame.setEnabled(true);
		tool.expiryExerciseRequestToolFrame.toFront();
	}

}
