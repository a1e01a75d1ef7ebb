/*
 * Deferred task that reads the Integer under "gridMode" from the shared properties map when run
 * executes and passes it to setGridMode; the key must map to an Integer.
 */
package ui;

import java.util.Map;

class GridModeRunnable
	implements Runnable {
	final Map properties;

	final StrategyGraph strategyGraph;

	GridModeRunnable(
		final StrategyGraph strategyGraph,
		Map properties) {
		super();
		this.strategyGraph = strategyGraph;
		this.properties = properties;
	}

	public void run() {

		int mode = ( (Integer) properties.get("gridMode")).intValue();
		this.strategyGraph.setGridMode(mode);

	}

} /* class GridModeRunnable */
