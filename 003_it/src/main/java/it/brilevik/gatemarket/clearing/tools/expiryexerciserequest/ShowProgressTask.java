package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import unnamed.Messages2;
import unnamed.ProgressDialog;

/**
 * Disables the frame while the dialog is open. The dialog is closed on error, on "No Data" or on
 * the final data block.
 */
class ShowProgressTask implements Runnable {
	
	final ExpiryExerciseRequestTool tool;
	
	ShowProgressTask(ExpiryExerciseRequestTool aTool) {
		tool = aTool;
	}

	@Override
	public void run() {
		tool.progView = new ProgressDialog(tool.expiryExerciseRequestToolFrame, Messages2.getString(tool.getLogger().getName(), "PROGRESS_VIEW_TITLE"), Messages2.getString(tool.getLogger().getName(), "PROGRESS_VIEW_MESSAGE"));
		tool.expiryExerciseRequestToolFrame.setEnabled(false);
		tool.progView.setVisible(true);

		
	}

}
