package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.util.Map;

/**
 * Runnable that passes a sub-account map and a flag on to the panel.
 */
class ApplyMapTask implements Runnable {

	final Map values;
	final boolean flag;
	final ExerciseRequestTool tool;

	ApplyMapTask(final ExerciseRequestTool _tool, final Map _values, final boolean _flag) {
		this.tool = _tool;
		this.values = _values;
		this.flag = _flag;
	}
	
	@Override
	public void run() {
		// The map is passed as it was given; the task takes no copy of it.
		tool.exerciseRequestToolFrame.getDialogPanel().updateSubAccounts(values, flag);
	}
	
}
