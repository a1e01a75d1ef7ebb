/*
 * Runs on the Swing thread to load one NotifyExerciseAtExpiry row set into the request panel. When
 * the message marks the end of the data and a progress dialog is open, it closes that dialog,
 * re-enables the frame and raises it.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.util.Properties;

class ApplyUserSettingsTask implements Runnable {
	
	final Properties settings;
	final boolean closeProgress;
	final ExpiryExerciseRequestTool tool;
	
	ApplyUserSettingsTask(ExpiryExerciseRequestTool aTool, Properties properties, boolean b ) {
		tool = aTool;
		settings = properties;
		closeProgress = b;
	}

	@Override
	public void run() {
		tool.expiryExerciseRequestToolFrame.getRequestPanel().loadData(settings,0);
		// closeProgress carries the message's end flag, so intermediate chunks leave the progress
		// dialog open.
		if ((closeProgress) && (tool.progView != null)) {
			tool.progView.dispose();
			tool.expiryExerciseRequestToolFrame.setEnabled(true);
			tool.expiryExerciseRequestToolFrame.toFront();
		}

		
	}
	
	

}
