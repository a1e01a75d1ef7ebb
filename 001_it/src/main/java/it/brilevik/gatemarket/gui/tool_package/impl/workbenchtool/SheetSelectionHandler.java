/*
 * List selection listener for a sheet table. When exactly one cell is selected, it sends that
 * cell's type and value to the status bar and its string form to the sheet selection listener. On
 * every change it tells that listener whether anything is selected, through setEditable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.CellValue2;

class SheetSelectionHandler implements ListSelectionListener{
	
	final SheetPanel sheetPanel;
	
	SheetSelectionHandler( SheetPanel sheetPanel )
	{
		this.sheetPanel = sheetPanel;
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) 
	{
		int rowIndices[] = sheetPanel.table.getSelectedRows();
		int colIndices[] = sheetPanel.table.getSelectedColumns();

		// Any selection with at least one row and one column counts. A selection larger than one
		// cell enables editing but leaves the status text unchanged.
		boolean selection = (rowIndices.length != 0) && (colIndices.length != 0);

		if ( (rowIndices.length == 1) && (colIndices.length == 1) )
		{
			CellValue2 val;

			val = ( CellValue2 ) sheetPanel.table.getValueAt( rowIndices[0], colIndices[0] );

			// An empty cell clears both status entries and sends null as the selection text.
			if (val != null) 
			{
				sheetPanel.statusBarListener.setStatusText( "TYPE", val.getTypeName() );
				sheetPanel.statusBarListener.setStatusText( "VALUE", val.getValueText() );
				sheetPanel.sheetSelectionListener.onSelectionChanged( val.toString() );
			}
			else 
			{
				sheetPanel.statusBarListener.setStatusText( "TYPE", null );
				sheetPanel.statusBarListener.setStatusText( "VALUE", null );
				sheetPanel.sheetSelectionListener.onSelectionChanged( null );
			}
		}

		sheetPanel.sheetSelectionListener.setEditable( selection );
	}
}
