package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.util.Map;

/**
 * Runnable that passes a sub-account map and its last-portion flag on to the panel.
 */
class ApplyMapTask implements Runnable {

	final Map values;
	final boolean lastPortion;
	final ExerciseRequestTool tool;

	ApplyMapTask(final ExerciseRequestTool _tool, final Map _values, final boolean _lastPortion) {
		this.tool = _tool;
		this.values = _values;
		this.lastPortion = _lastPortion;
	}
	
	@Override
	public void run() {
		// The map is passed as it was given; the task takes no copy of it.
		tool.exerciseRequestToolFrame.getDialogPanel().updateSubAccounts(values, lastPortion);
	}
	
}
