/*
 * Runs on the Swing thread to open a progress dialog over the tool frame, store it in progView and
 * disable the frame.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class ShowProgressTask implements Runnable {
	
	final ExpiryExerciseRequestTool tool;
	
	ShowProgressTask(ExpiryExerciseRequestTool aTool) {
		tool = aTool;
	}

	@Override
	public void run() {
		tool.progView = new ProgressDialog(tool.expiryExerciseRequestToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_MESSAGE"));
		// The frame stays disabled until a close, settings or error task re-enables it.
		tool.expiryExerciseRequestToolFrame.setEnabled(false);
		tool.progView.setVisible(true);

		
	}

}
