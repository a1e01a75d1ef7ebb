/*
 * Runnable that asks the exercise frame's dialog panel to reset its series lists; the frame must
 * exist when it runs.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

class SeriesRefreshTask implements Runnable {

	final ExerciseRequestTool tool;
	
	SeriesRefreshTask(final ExerciseRequestTool _tool) {
		this.tool = _tool;
	}
	
	@Override
	public void run() {
		tool.exerciseRequestToolFrame.getDialogPanel().resetSeriesLists();
	}
	
}
