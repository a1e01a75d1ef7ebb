/*
 * Deferred task that reads the Double under "scale" from the shared properties map when run
 * executes and passes it to setScale; the key must map to a Double.
 */
package ui;

import java.util.Map;

class ScaleRunnable
	implements Runnable {

	final Map properties;

	final StrategyGraph strategyGraph;

	ScaleRunnable(
		final StrategyGraph strategyGraph,
		Map properties) {
		super();
		this.strategyGraph = strategyGraph;
		this.properties = properties;
	}

	public void run() {

		double scale = ( (Double) properties.get("scale")).doubleValue();
		this.strategyGraph.setScale(scale);

	}

} /* class ScaleRunnable */
