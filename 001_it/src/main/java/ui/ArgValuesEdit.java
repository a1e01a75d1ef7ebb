/*
 * Undoable edit that switches an event cell's argument values between a new and an old string
 * array by passing one of them to the graph's applyPortNames. The a-prefixed fields keep the
 * constructor inputs, and redo and undo read the e-prefixed copies.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.EventCell;

class ArgValuesEdit extends AbstractUndoableEdit
{
	final StrategyGraph graph;
	final EventCell aCellEvent;
	final String[] anArgValues;
	final String[] anOldArgValues;
	
	EventCell eCellEvent;
	String[] eArgValues;
	String[] eOldArgValues;
	
	ArgValuesEdit(StrategyGraph graph,
			EventCell cellEvent,
			String[] argValues,
			String[] oldArgValues)
	{
		super();
		this.graph = graph;
		this.aCellEvent = cellEvent;
		this.anArgValues = argValues;
		this.anOldArgValues = oldArgValues;
		
		this.eCellEvent = cellEvent;
		this.eArgValues = argValues;
		this.eOldArgValues = oldArgValues;
	}

	@Override
	public void redo()
	{
		// super.redo() runs first, so AbstractUndoableEdit throws CannotRedoException when redo is
		// not allowed, before the graph is changed.
		super.redo();
		this.graph.applyPortNames(this.eCellEvent, null, this.eArgValues, -1);
	}

	@Override
	public void undo()
	{
		super.undo();
		this.graph.applyPortNames(this.eCellEvent, null, this.eOldArgValues, -1);
	}
}
