/*
 * Deferred task that reads the Double under "gridSize" from the shared properties map when run
 * executes and passes it to setGridSize; the key must map to a Double.
 */
package ui;

import java.util.Map;

class GridSizeRunnable
	implements Runnable {

	final Map properties;

	final StrategyGraph strategyGraph;

	GridSizeRunnable(
		final StrategyGraph strategyGraph,
		Map properties) {
		super();
		this.strategyGraph = strategyGraph;
		this.properties = properties;
	}

	public void run() {

		double gridSize = ( (Double) properties.get("gridSize")).doubleValue();
		this.strategyGraph.setGridSize(gridSize);

	}

} /* class GridSizeRunnable */
