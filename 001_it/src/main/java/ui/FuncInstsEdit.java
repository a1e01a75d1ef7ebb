/*
 * Undoable edit that switches a block model's function-call array between a new and an old version
 * through the graph's applyVariableChange. The constructor's arrays are stored twice, and redo and
 * undo read only the e-prefixed copies.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.BlockModel;
import unnamed.FunctionCall;

class FuncInstsEdit extends AbstractUndoableEdit
{
	final StrategyGraph graph;
	final BlockModel aChecker;
	final FunctionCall[] aFuncInsts;
	final FunctionCall[] anOldFuncInsts;
	BlockModel eChecker;
	FunctionCall[] eFuncInsts;
	FunctionCall[] eOldFuncInsts;
	
	FuncInstsEdit(StrategyGraph graph, BlockModel checker, FunctionCall[] funcInsts, FunctionCall[] oldFuncInsts)
	{
		super();
		this.graph = graph;
		this.aChecker = checker;
		this.aFuncInsts = funcInsts;
		this.anOldFuncInsts = oldFuncInsts;
		
		this.eChecker = this.aChecker;
		this.eFuncInsts = this.aFuncInsts;
		this.eOldFuncInsts = this.anOldFuncInsts;
	}
	
	@Override
	public void redo()
	{
		super.redo();
		
		// Redo re-applies the new calls, and undo below restores the old ones; super.redo() first
		// checks that redo is allowed.
		this.graph.applyVariableChange(this.eChecker, null, this.eFuncInsts, -1);
	}
	
	@Override
	public void undo()
	{
		super.undo();
		
		this.graph.applyVariableChange(this.eChecker, null, this.eOldFuncInsts, -1);
	}
}
