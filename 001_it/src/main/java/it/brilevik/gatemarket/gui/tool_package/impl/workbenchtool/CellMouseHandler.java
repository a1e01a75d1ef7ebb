/*
 * Mouse listener for a sheet's table. On each press over a cell, it sends the cell's type name and
 * value text to the status bar and its string form to the sheet selection listener. It clears all
 * three when the cell is empty.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.CellValue2;

class CellMouseHandler extends MouseAdapter{
	
	final SheetPanel sheetPanel;
	
	CellMouseHandler( SheetPanel sheetPanel )
	{
		this.sheetPanel = sheetPanel;
	}

	@Override
    public void mousePressed(MouseEvent e) 
	{
        int row = sheetPanel.table.rowAtPoint(e.getPoint());
        int col = sheetPanel.table.columnAtPoint(e.getPoint());
        CellValue2 val;
        
        // rowAtPoint and columnAtPoint return -1 outside the table's rows or columns, so a press
        // there changes nothing.
        if( (col != -1) && (row != -1) )
        {
        	// The cast assumes every table value is a CellValue2 or null.
        	val = (CellValue2)sheetPanel.table.getValueAt(row, col);

	        // Selezione di ogni cella singola.
	        if (val != null) 
	        {
	        	sheetPanel.statusBarListener.setStatusText( "TYPE",  val.getTypeName() );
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
    }
}
