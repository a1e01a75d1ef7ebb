/*
 * On a double-click at a border between header columns, fits the column on the left of that border
 * to its content through MessageTable.packColumn; other releases do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

class HeaderPackListener extends MouseAdapter {

	final MessageTable table;
	HeaderPackListener(MessageTable _table) {
		super();
		this.table = _table;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		int col = table.getColumnModel().getColumnIndexAtX(e.getX());                
		if(col == -1) return; 
		// translate the view column to the model column index
		int column = table.convertColumnIndexToModel(col);               
		if(column == -1) return;                
		int mods = e.getClickCount();                 
		JTableHeader header = (JTableHeader)e.getSource();                
		// The header shows the resize cursor only near a column border, so this singles out clicks
		// on an edge.
		if(header.getCursor().getType() == Cursor.E_RESIZE_CURSOR) {      
			if(mods == 2) {
			    JTableHeader th = (JTableHeader)
			        e.getSource();
			    Rectangle rect = th.getHeaderRect(col);
			    // Shrinking by 3 pixels per side leaves the inner part, so a point outside it lies
			    // within 3 pixels of a border.
			    rect.grow(-3,0);
			    if(!rect.contains(e.getPoint())) {	            	
			        int X = rect.x + rect.width/2;
			        int A = col;
			        // Left of the middle means the left border, which ends the previous column:
			        // col 2 packs column 1, and col 0 gives -1, which packColumn ignores.
			        if(e.getPoint().x < X)
			             A = col - 1;
			        table.packColumn(A);
			    }
			} 
			return; 
		}                 
	}
	
}
