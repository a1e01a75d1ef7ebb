/*
 * Tree table whose tree column tooltip names the grouping level of the node under the mouse, taken
 * from a list given to setGroupingList, while other columns show the cell value as tooltip. The
 * constructor enables multi-interval cell selection and binds Ctrl+C to the copy action through a
 * table transfer handler.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/* 
 * Tabella ad albero con raggruppamento: sulla colonna ad albero il tooltip
 * mostra il nome del livello di raggruppamento.
 */

public class TreeGroupingTable extends TreeTable
{
	/**
	 * Names of the grouping levels in depth order: index 0 is for nodes one level below the root.
	 */
	private List groupingList;
	
	public TreeGroupingTable(TableModel tableModel, ContainerSettings aContainerSettings, TextSettings aTextSettings) {
		
		super(tableModel, aContainerSettings, aTextSettings);
		
		//Copia nella clipboard del sistema operativo sistema
		
		setCellSelectionEnabled(true);
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// Ctrl+C is mapped to the standard copy action's name, and the next line binds that name
		// to the action, which delegates to the transfer handler set below.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));		
		
		getActionMap().put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
				
		NumberParser.install(this, 27);
		
		//Gestisce le operazioni tra tabelle (es.ctrl+c)
		TransferHandler tableTransferHandler = new TableTransferHandler4(this);
		setTransferHandler(tableTransferHandler);
	}

	public void setGroupingList(List aGroupingList)
	{
		groupingList = aGroupingList;
	}
	
	public String getToolTipText(MouseEvent event_)
	{

		//  Locate the renderer under the event location
		java.awt.Point p = event_.getPoint();
		int row = this.rowAtPoint(p);
		int column = this.columnAtPoint(p);
		
		// The tree column is matched by model index so it is still found after columns are
		// reordered.
		boolean isTreeColumn = (convertColumnIndexToModel(column) == treeColumnModelIdx);
		
		if(! isTreeColumn)
		{
			Object value = this.getValueAt(row, column);
			
			String tip = null;
			
			if(value != null)
			{
				tip = String.valueOf(value);
			}

			return tip;
		}
		else
		{
			TreePath path = this.getTree().getPathForLocation(p.x, p.y);
			
			String tip = null;
			
			// A path of count 1 is the root alone and gets no tooltip; count n reads entry n-2,
			// e.g. count 3 shows entry 1. groupingList must be set before such a tooltip is asked
			// for.
			if(path != null && path.getPathCount() > 1)
			{
				
				tip = (String)groupingList.get(path.getPathCount() -2);
			}
			
			return tip;
		}	

	}//getToolTipText
	
	protected RowController3 createDefaultRowController()
	{
		return createDefaultTreeRowController(new TreeTableRowModel(this));				
	}	
}
