/*
 * Runnable that resets the dialog panel's by-exception view, shows the series frame and labels the
 * request as exercise by exception with the localized item text.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel;
import unnamed.ResourceBundleRegistry;

class ExerciseByExceptionTask implements Runnable {

	final ExerciseRequestTool tool;
	
	ExerciseByExceptionTask(final ExerciseRequestTool _tool) {
		this.tool = _tool;
	}
	
	@Override
	public void run() {
		// The panel is taken before showSeriesFrame runs, so it is the one held by the frame at
		// that moment.
		final ExerciseRequestPanel erPanel = tool.exerciseRequestToolFrame.getDialogPanel();
		erPanel.setExByExView(false, false);
		tool.showSeriesFrame();
		erPanel.setExType(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXERCISE_BY_EXCEPTION_ITEM"));
	}
	
}
