/*
 * Turns clicks and drags on a MultiPacket table into value fills: a single click stores the anchor
 * cell in the panel, and a double click or the end of a drag copies the anchor's value to other
 * cells through panel.applyValue. It shares selectedRow, selectedColumn, dragging and
 * extendSelection with CellMouseMotionListener, which sets the cursor and the dragging flag that
 * these handlers test.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellMouseAdapter extends MouseAdapter {

	final MultiPacket panel;

	CellMouseAdapter(MultiPacket panelValue) {
		panel = panelValue;
	}

	@Override public void mouseClicked(MouseEvent event) {
		try {
			Point point = event.getPoint();
			int clickCount = event.getClickCount();
			if (clickCount == 1){
				panel.selectedRow = panel.table.rowAtPoint(point);
				panel.selectedColumn = panel.table.columnAtPoint(point);
			} else {
				switch(clickCount) {
    			case 2:{	
    				// Fills only while the cursor is not the default one, as the motion listener
    				// sets it near a selected cell's corner; with the anchor at row 3 of 10 rows,
    				// rows 3 to 9 get selected and rows 4 to 9 receive the value.
    				if (!panel.table.getCursor().equals(MultiPacket.defaultCursor)){
    					Object anchorValue = panel.table.getValueAt(panel.selectedRow, panel.selectedColumn);
    					int rowCount = panel.table.getRowCount();
    					panel.table.getSelectionModel().setSelectionInterval(panel.selectedRow,rowCount - 1);
    					boolean ctrl = event.isControlDown();
    					// With Ctrl down the anchor itself is applied first with the flag true,
    					// and the flag goes on to each copied cell.
    					if (ctrl){
    						panel.applyValue(anchorValue, panel.selectedRow, panel.selectedColumn, true);
    					}
    					for(int i = panel.selectedRow + 1; i < rowCount; i++){
    						panel.applyValue(anchorValue, i, panel.selectedColumn, ctrl);
    					}
    				}
				}
				case 1:{
				} 
				}
			}
 		}catch(Exception e){
			e.printStackTrace();
 		}
	}

	@Override public void mouseReleased(MouseEvent event) {
		try {
			Object originalObject = null;
			if (panel.dragging) {
				// The cursor is reset and dragging cleared before the fill, so one release fills
				// once.
				if (!panel.table.getCursor().equals(MultiPacket.defaultCursor)){
					panel.table.setCursor(MultiPacket.defaultCursor);
					panel.dragging = false;
					originalObject = panel.table.getValueAt(panel.selectedRow, panel.selectedColumn);
					int[] rows = panel.table.getSelectedRows();
					int[] columns;
					if (panel.extendSelection){
						columns = panel.table.getSelectedColumns();
					} else {
						columns = new int[] {panel.selectedColumn};
					}
					boolean ctrl = event.isControlDown();
					if (ctrl){
						panel.applyValue(originalObject, panel.selectedRow, panel.selectedColumn,true);
					}
					for (int i = 0; i< columns.length; ++i) {
						int column = columns[i];
						for (int j = 0; j< rows.length; ++j) {
							int row = rows[j];
							// Skips the anchor, and any pair of a selected row and column whose
							// cell is not itself selected.
							if ((row != panel.selectedRow || column != panel.selectedColumn)
									&& panel.table.isCellSelected(row, column)){
								panel.applyValue(originalObject, row, column, ctrl);
							}
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			panel.table.setCursor(MultiPacket.defaultCursor);
		}
	}
}
