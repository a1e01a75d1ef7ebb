/*
 * Deferred task that reads the Boolean under "grid" from the shared properties map when run
 * executes and passes it to setGridVisible; the key must map to a Boolean.
 */
package ui;

import java.util.Map;

class GridVisibleRunnable
	implements Runnable {

	final Map properties;

	final StrategyGraph strategyGraph;

	GridVisibleRunnable(
		final StrategyGraph strategyGraph,
		Map properties) {

		super();
		this.strategyGraph = strategyGraph;
		this.properties = properties;
	}

	public void run() {

		boolean gridVisible = ( (Boolean) properties.get("grid")).booleanValue();
		this.strategyGraph.setGridVisible(gridVisible);

	}

} /* class GridVisibleRunnable */
