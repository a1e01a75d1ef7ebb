/*
 * Deferred task that asks the strategy graph to arrange the petals of the given block when run
 * executes.
 */
package ui;

import unnamed.BlockModel;

class CheckerRunnable2
	implements Runnable {

	final BlockModel bestRoot;

	final StrategyGraph strategyGraph;

	CheckerRunnable2(
		final StrategyGraph strategyGraph,
		BlockModel bestRoot) {
		super();
		this.strategyGraph = strategyGraph;
		this.bestRoot = bestRoot;
	}

	public void run() {
		this.strategyGraph.arrangeBlockPetals(bestRoot);
	}
} /* class CheckerRunnable2 */
