/*
 * Disables the exercise frame and its dialog panel and shows the progress view when retain()
 * returns true.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

class DisableFrameIfPresentTask implements Runnable {

	final ExerciseRequestTool tool;
	
	DisableFrameIfPresentTask(final ExerciseRequestTool _tool) {
		this.tool = _tool;
	}

	@Override
	public void run() {
		// With no exercise frame nothing happens: the progress view is neither retained nor shown.
		if(tool.exerciseRequestToolFrame != null) {
			tool.exerciseRequestToolFrame.setEnabled(false);
			tool.exerciseRequestToolFrame.getDialogPanel().setEnabled(false);
			if(!tool.progressView.retain()) {
				return;
			}
			tool.progressView.setVisible(true);
		}
	}
	
}
