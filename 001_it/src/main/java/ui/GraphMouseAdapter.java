/*
 * Mouse handling for the strategy graph. A ctrl-press selects the whole block owning the clicked
 * cell, a right-button release opens the graph popup at the cursor, and a double click selects a
 * cell and starts editing it.
 */
package ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.jgraph.graph.DefaultGraphCell;

import unnamed.BlockModel;
import unnamed.ConstantCell;
import unnamed.FieldTreeNode;
import unnamed.InvalidReferenceCell;
import unnamed.ParameterCell;
import unnamed.RelationCell;

class GraphMouseAdapter extends MouseAdapter
{
	final StrategyGraph graph;
	
	GraphMouseAdapter(StrategyGraph graph)
	{
		super();
		this.graph = graph;
	}

	@Override
	public void mousePressed(MouseEvent ev)
	{
		// Right-button presses are left to mouseReleased, which handles the popup.
		if(ev.getButton() == MouseEvent.BUTTON3)
			return;
		if(ev.isControlDown())
		{
			//Select the "petals" of a checker when one of its nodes is ctrl-clicked
			Object cell = this.graph.getCellAt(ev.getPoint());
			if(cell == null)
				return;
			// These cell kinds sit inside a block cell, so the parent is used to reach the
			// BlockModel; other cells are checked as they are.
			if(cell instanceof ParameterCell || cell instanceof ConstantCell || cell instanceof RelationCell || cell instanceof FieldTreeNode || cell instanceof InvalidReferenceCell)
				cell = ((DefaultGraphCell)cell).getParent();
			if(!(((DefaultGraphCell)cell).getUserObject() instanceof BlockModel))
				return;
			this.graph.selectBlock((BlockModel)((DefaultGraphCell)cell).getUserObject());
		}
	}

	@Override
	public void mouseReleased(MouseEvent ev)
	{
		// The popup opens only when graph.popupMenu is set; clickPoint is stored first so menu
		// actions can use where the click happened.
		if ((ev.isPopupTrigger() || ev.getButton() == MouseEvent.BUTTON3) && graph.popupMenu)
		{
			graph.clickPoint = new Point2D.Double(ev.getPoint().getX(),
					ev.getPoint().getY());
			graph.popup.show(graph, ev.getX(), ev.getY());
		}
	}

	@Override
	public void mouseClicked(MouseEvent ev)
	{
		// Single clicks are ignored; on a double click over empty space, getCellAt returns null
		// and nothing happens.
		if(ev.getClickCount() < 2)
			return;
		Object cell = this.graph.getCellAt(ev.getPoint());
		if(cell == null)
			return;
		this.graph.setSelectionCell(cell);
		this.graph.startEditingAtCell(cell);
	}
}
