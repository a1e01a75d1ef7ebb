/*
 * Runs on the Swing thread to close the progress dialog, then re-enables and raises the frame; its
 * only caller schedules it after first checking that progView is non-null.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

class CloseProgressTask implements Runnable {
	
	final ExpiryExerciseRequestTool tool;
	
	CloseProgressTask(ExpiryExerciseRequestTool aTool) {
		tool = aTool;
	}

	@Override
	public void run() {
		tool.progView.dispose();
		tool.expiryExerciseRequestToolFrame.setEnabled(true);
		tool.expiryExerciseRequestToolFrame.toFront();
	}

}
