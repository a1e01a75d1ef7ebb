/*
 * Disables the exercise frame and its dialog panel, then shows the progress view only when
 * retain() on it returns true.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

class DisableAllFramesTask implements Runnable {

	final ExerciseRequestTool tool;
	
	DisableAllFramesTask(final ExerciseRequestTool _tool) {
		this.tool = _tool;
	}

	@Override
	public void run() {
		tool.exerciseRequestToolFrame.setEnabled(false);
		tool.exerciseRequestToolFrame.getDialogPanel().setEnabled(false);
		if(!tool.progressView.retain()) {
			return;
		}
		tool.progressView.setVisible(true);
	}
	
}
