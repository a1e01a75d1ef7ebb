/*
 * Routes every graph popup menu item to its action by comparing the event source with the menu
 * items held on the graph. Items that create, group, expand or lay out everything need no
 * selection. The rest act on the first selected cell, cast to the type each item expects.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jgraph.graph.DefaultGraphCell;

import unnamed.BaseCell;
import unnamed.BlockModel;
import unnamed.EventCell;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.typedef.TypeDefinition;

class PopupActionListener implements ActionListener
{
	final StrategyGraph graph;
	
	PopupActionListener(StrategyGraph graph)
	{
		this.graph = graph;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// Comparisons use equals on the source, so each branch fires only for the exact menu item
		// instance stored on the graph.
		if(ev.getSource().equals(graph.itemNewPar))
		{
			graph.editor.createInputVariable((TypeDefinition)null, true);
		}
		else if(ev.getSource().equals(graph.itemNewVar))
		{
			graph.editor.createStateVariable(null, true);
		}
		else if(ev.getSource().equals(graph.itemNewRel))
		{
			graph.editor.createRelation((StgyItem)null, true);
		}
		else if(ev.getSource().equals(graph.itemNewEvHnd))
		{
			// clickPoint is set by the mouse adapter when the popup opens, so the new handler is
			// placed where the right click happened.
			graph.editor.createEventHandler(graph.clickPoint,
					null);
		}
		else if(ev.getSource().equals(graph.itemCollapseAll))
		{
			graph.groupAll();
		}
		else if(ev.getSource().equals(graph.itemExpandAll))
		{
			graph.expandAllGroups();
		}
		else if(ev.getSource().equals(graph.itemAutoLayAll))
		{
			graph.repositionAll();
		}
		else
		{
			// The branches below use only cells[0]; they assume the popup was shown for a
			// selection of the matching type, otherwise the cast or index fails.
			Object[] cells = graph.getSelectionCells();
			
			if(ev.getSource().equals(graph.itemRemEvHndEvent))
			{
				// The 3 here, like the one passed to removeEntry below, is forwarded unchanged to
				// the graph.
				graph.removeArgumentAt((EventCell)cells[0], 3);
			}
			else if(ev.getSource().equals(graph.itemRemEvHnd))
			{
				// The selected cell's user object must be a BlockModel; the graph is passed along
				// so the editor can update it.
				graph.editor.removeEventHandler((BlockModel)((DefaultGraphCell)cells[0]).getUserObject(), graph);
			}
			else if(ev.getSource().equals(graph.itemSelectEvHnd))
			{
				graph.selectBlock((BlockModel) ((DefaultGraphCell)cells[0]).getUserObject());
			}
			else if(ev.getSource().equals(graph.itemCollapseEvHnd))
			{
				graph.groupSelection(new DefaultGraphCell[]{(DefaultGraphCell)cells[0]});
			}
			else if(ev.getSource().equals(graph.itemExpandEvHnd))
			{
				graph.expandSelection((DefaultGraphCell)cells[0]);
			}
			else if(ev.getSource().equals(graph.itemAutoLayEvHnd))
			{
				graph.arrangeBlockPetals((BlockModel) ((DefaultGraphCell)cells[0]).getUserObject());
			}
			else if(ev.getSource().equals(graph.itemRemAsArg))
			{
				graph.removeEntry((BaseCell)cells[0], 3);
			}
		}
  	}
}
