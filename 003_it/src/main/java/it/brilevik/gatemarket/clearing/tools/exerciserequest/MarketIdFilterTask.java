/*
 * Runnable that passes the given market ids, converted to an array, to the positions panel as
 * filter values for its "MarketId" column.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.util.List;

class MarketIdFilterTask implements Runnable {

	final List marketIds;
	final ExerciseRequestTool tool;
	
	MarketIdFilterTask(final ExerciseRequestTool _tool, final List _marketIds) {
		this.tool = _tool;
		this.marketIds = _marketIds;
	}
	
	@Override
	public void run() {
		tool.positionsToolFrame.getPanel().setColumnFilterValues("MarketId", marketIds.toArray());
	}
	
}
