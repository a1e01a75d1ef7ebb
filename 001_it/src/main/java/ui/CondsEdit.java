/*
 * Undoable edit that switches a block model's condition array between a new and an old version.
 * Both directions go through the graph's applyArgumentChange with the same block and the same null
 * and -1 arguments, so only the array differs.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import unnamed.BlockModel;

class CondsEdit extends AbstractUndoableEdit
{
	final StrategyGraph graph;
	final BlockModel aChecker;
	final Condition[] aConds;
	final Condition[] anOldConds;
	BlockModel eChecker;
	Condition[] eConds;
	Condition[] eOldConds;
	
	CondsEdit(StrategyGraph graph, BlockModel checker, Condition[] conds, Condition[] oldConds)
	{
		super();
		this.graph = graph;
		this.aChecker = checker;
		this.aConds = conds;
		this.anOldConds = oldConds;
		
		this.eChecker = this.aChecker;
		this.eConds = this.aConds;
		this.eOldConds = this.anOldConds;
	}

	@Override
	public void redo()
	{
		super.redo();
		
		// Redo re-applies eConds; after super.redo() has accepted the call, this is the only graph
		// change.
		this.graph.applyArgumentChange(this.eChecker, null, this.eConds, -1);
	}

	@Override
	public void undo()
	{
		super.undo();
		
		this.graph.applyArgumentChange(this.eChecker, null, this.eOldConds, -1);
	}
}
