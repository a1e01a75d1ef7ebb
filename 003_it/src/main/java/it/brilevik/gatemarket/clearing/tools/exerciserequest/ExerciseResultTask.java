/*
 * Runnable that reports the outcome of an exercise request in a modal dialog owned by the exercise
 * frame. It first calls setProgressVisible(true) on the tool; a failure shows an error dialog with
 * the message appended to the localized error text, while a success shows an information dialog
 * with the localized success title.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ExerciseResultTask implements Runnable {

	final boolean success;
	final String message;
	final ExerciseRequestTool tool;
	
	ExerciseResultTask(final ExerciseRequestTool _tool, final boolean _success, final String _message) {
		this.tool = _tool;
		this.success = _success;
		this.message = _message;
	}
	
	@Override
	public void run() {
		tool.setProgressVisible(true);
		if (!this.success) {
			JOptionPane.showMessageDialog(tool.exerciseRequestToolFrame, 
					ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ERROR") + " " + this.message, 
					ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ERROR"), 
					JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(tool.exerciseRequestToolFrame, 
					ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUCCESS_DIALOG_TITLE") + " " + this.message, 
					ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUCCESS_DIALOG_TITLE"), 
					JOptionPane.INFORMATION_MESSAGE);
			// dispose runs only after showMessageDialog returns, that is once the user has closed
			// the modal success dialog.
			tool.exerciseRequestToolFrame.dispose();
		}
	}
	
}
