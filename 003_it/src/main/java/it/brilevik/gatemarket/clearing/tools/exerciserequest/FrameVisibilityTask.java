/*
 * Runnable that re-enables either the exercise frame with its dialog panel or the positions frame,
 * and brings that frame to the front.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

class FrameVisibilityTask implements Runnable {

	final boolean showExerciseFrame;
	final ExerciseRequestTool tool;
	
	FrameVisibilityTask(final ExerciseRequestTool _tool, final boolean _showExerciseFrame) {
		this.tool = _tool;
		this.showExerciseFrame = _showExerciseFrame;
	}
	
	@Override
	public void run() {
		if(this.showExerciseFrame) {
			tool.exerciseRequestToolFrame.setEnabled(true);
			tool.exerciseRequestToolFrame.getDialogPanel().setEnabled(true);
			tool.exerciseRequestToolFrame.toFront();
		} else {
			tool.positionsToolFrame.setEnabled(true);
			tool.positionsToolFrame.toFront();
		}
		// The progress view is disposed only when release() returns true; otherwise it is left as
		// it is.
		if(!tool.progressView.release()) {
			return;
		}
		tool.progressView.dispose();
	}
}
