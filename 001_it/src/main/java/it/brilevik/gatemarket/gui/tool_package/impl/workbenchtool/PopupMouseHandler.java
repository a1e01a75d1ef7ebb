/*
 * Mouse listener for the sheet table's context menu. A press stores the row and column under the
 * pointer in the frame's rowSel and colSel. A release that is a popup trigger or a right click
 * selects that cell if needed, updates the popup's paste items and shows the popup there. The
 * release relies on the coordinates stored by the preceding press.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.SpreadsheetTable;

class PopupMouseHandler extends MouseAdapter
{
	final WorkBenchToolFrame frame;
	
	PopupMouseHandler( WorkBenchToolFrame frame )
	{
		this.frame = frame;
	}

	@Override
	public void mouseReleased(MouseEvent e) 
	{
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) 
		{
			SpreadsheetTable table = ((SheetPanel)frame.tabbedPane.getSelectedComponent()).getTable();
            // A cell already inside the selection keeps the existing multi-cell selection;
            // otherwise the selection is reduced to that single cell.
            if (!table.isCellSelected( frame.rowSel, frame.colSel ))
            {
            	table.getSelectionModel().setSelectionInterval( frame.rowSel, frame.rowSel );
            	table.getColumnModel().getSelectionModel().setSelectionInterval( frame.colSel, frame.colSel );
            }
            
            boolean enable = frame.canPasteFromClipboard();
            frame.popupMenuItemPasteLink.setEnabled( enable );
            frame.popupMenuItemPasteValue.setEnabled( enable );
			frame.popupTable.show( table, e.getX(), e.getY() );
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) 
	{
		SpreadsheetTable table = ((SheetPanel)frame.tabbedPane.getSelectedComponent()).getTable();
		
		frame.rowSel = table.rowAtPoint( e.getPoint() );
		frame.colSel = table.columnAtPoint( e.getPoint() );
	}
}
