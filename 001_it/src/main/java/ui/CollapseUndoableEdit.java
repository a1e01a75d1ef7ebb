/*
 * Undoable edit over graph groups: undo regroups the stored expanded cells through createGroups
 * and keeps the returned cells in eCollapsed, which redo then expands again, so each undo
 * refreshes what the next redo acts on.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

class CollapseUndoableEdit extends AbstractUndoableEdit {

	Object[] eCollapsed;
	Object[] eTotExpanded;

	final StrategyGraph strategyGraph;

	CollapseUndoableEdit(StrategyGraph strategyGraph, Object[] ret, Object[] expanded) {
		super();
		this.strategyGraph = strategyGraph;
		this.eCollapsed = ret;
		this.eTotExpanded = expanded;
	}

	public void redo() {
		super.redo();
		strategyGraph.expandGroups(-1, eCollapsed);
	}
	public void undo() {
		super.undo();
		eCollapsed = strategyGraph.createGroups(-1, eTotExpanded);
	}
	
} /* class CollapseUndoableEdit */
