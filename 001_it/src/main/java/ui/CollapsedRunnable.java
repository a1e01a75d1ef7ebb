/*
 * Deferred task that groups the given cell through createGroups only when the shared properties
 * map holds Boolean true under "collapsed". The value is read when run executes, not at
 * construction, and the key must map to a Boolean.
 */
package ui;

import java.util.Map;

import org.jgraph.graph.DefaultGraphCell;

class CollapsedRunnable
	implements Runnable {
	final Map properties;

	final DefaultGraphCell cell;

	final StrategyGraph strategyGraph;

	CollapsedRunnable(
		final StrategyGraph strategyGraph,
		Map properties,
		DefaultGraphCell cell) {

		super();
		this.strategyGraph = strategyGraph;
		this.properties = properties;
		this.cell = cell;
	}

	public void run() {

		if ( ( (Boolean) properties.get("collapsed")).booleanValue()) {
			this.strategyGraph.createGroups(-1, this.cell);
		}

	}

} /* class CollapsedRunnable */
