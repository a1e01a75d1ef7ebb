/*
 * Wraps one arrangeBlockPetals call on the graph, for a stored block model, so it can be run as a
 * Runnable.
 */
package ui;

import unnamed.BlockModel;

class CheckerRunnable implements Runnable
{
	final BlockModel aChecker;
	final StrategyGraph graph;
	
	CheckerRunnable(StrategyGraph graph, BlockModel checker)
	{
		this.graph = graph;
		this.aChecker = checker;
	}

	@Override
	public void run()
	{
		this.graph.arrangeBlockPetals(this.aChecker);
	}
}
