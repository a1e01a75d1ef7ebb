/*
 * Runnable that holds one instrument and, when run, hands it to the positions frame's
 * showPosition.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import unnamed.Instrument;

class ShowPositionTask implements Runnable {

	final Instrument position;
	final ExerciseRequestTool tool;
	
	ShowPositionTask(final ExerciseRequestTool _tool, final Instrument _position) {
		this.tool = _tool;
		this.position = _position;
	}
	
	@Override
	public void run() {
		tool.positionsToolFrame.showPosition(position);
	}
	
}
