/*
 * Undoable edit for grouping. Redo builds groups from the stored objects with createGroups, and
 * undo expands the groups that were recorded.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

class CollapseEdit extends AbstractUndoableEdit
{
	final StrategyGraph graph;
	final Object[] objs;
	final Object[] collapsed;
	
	Object[] eObjs;
	Object[] eCollapsed;
	
	CollapseEdit(StrategyGraph graph, Object[] objs, Object[] collapsed)
	{
		super();
		this.graph = graph;
		this.objs = objs;
		this.collapsed = collapsed;
		
		this.eObjs = objs;
		this.eCollapsed = collapsed;
	}

	@Override
	public void redo()
	{
		super.redo();
		// The returned groups replace eCollapsed, so the next undo expands the groups made by the
		// latest redo rather than the initial array.
		this.eCollapsed = this.graph.createGroups(-1, this.eObjs);
	}

	@Override
	public void undo()
	{
		super.undo();
		this.graph.expandGroups(-1, this.eCollapsed);
	}
}
