/*
 * Table model editor that reacts to an edit ending through the Escape key. It resets the
 * ActionCellEditor or CondsCellEditor that was in use. If the first column was being edited and
 * that cell is still null afterwards, it also deletes the row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableModelEditor;

class EscapeCancelTableModel extends TableModelEditor
{
	final RuleTablePanel panel;

	EscapeCancelTableModel(RuleTablePanel panel, TableModel tablemodel)
	{
		super(tablemodel);
		this.panel = panel;
	}

	@Override
	public void removeEditor()
	{
		// -1 means there is no row to delete.
		int i = -1;
		TableCellEditor tablecelleditor = null;
		AWTEvent awtevent = EventQueue.getCurrentEvent();
		// Escape cancels the edit: reset the editor and drop a row left empty in the first column
		if(awtevent instanceof KeyEvent)
		{
			if(((KeyEvent)awtevent).getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// The editor and the row are read before super.removeEditor runs, while the edit
				// is still in progress.
				tablecelleditor = panel.table.getCellEditor();
				if(panel.table.getEditingColumn() == 0)
					i = panel.table.getEditingRow();
			}
		}
		super.removeEditor();
		if(tablecelleditor != null)
			if(tablecelleditor instanceof ActionCellEditor)
				((ActionCellEditor)tablecelleditor).reset();
			else
			if(tablecelleditor instanceof CondsCellEditor)
				((CondsCellEditor)tablecelleditor).reset();
		// Example: pressing Escape on a new row whose first cell was never filled leaves
		// getValueAt(i, 0) null, so that row is removed. The table's model must be a
		// DefaultTableModel.
		if(i != -1 && panel.table.getValueAt(i, 0) == null)
			((DefaultTableModel)panel.table.getModel()).removeRow(i);
	}
}
