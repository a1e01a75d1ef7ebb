/*
 * Mouse listener on both GTables that keeps the selection going when a drag started in one table
 * moves into the other. In the hovered table it selects columns from the edge next to the source
 * up to the column under the pointer, and it moves the row lead selection to the pointer's row.
 * mouseEntered records the hovered table only during a drag, and release clears both references.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ListSelectionModel;

class SelectionSyncMouseListener implements MouseListener, MouseMotionListener {
    final SplitTable splitTable;

    private GTable dragSourceTable;
    private GTable hoverTable;

    SelectionSyncMouseListener(SplitTable aSplitTable) {
        super();
        this.splitTable = aSplitTable;
    }

    @Override
	public void mouseClicked(MouseEvent e) {
    }

    @Override
	public void mouseEntered(MouseEvent e) {
        if (dragSourceTable != null) {
            hoverTable = (GTable) e.getSource();
        }
    }

    @Override
	public void mouseExited(MouseEvent e) {
      
    }

    @Override
	public void mousePressed(MouseEvent e) {

    }

    @Override
	public void mouseReleased(MouseEvent e) {
        dragSourceTable = null;
        hoverTable = null;
    }

    @Override
	public void mouseDragged(MouseEvent e) {
        // Event sources must be GTables; drag events keep coming from the table that got the
        // press.
        dragSourceTable = (GTable) e.getSource();
        int dragSourceMinSelectedRow = dragSourceTable.getSelectionModel().getMinSelectionIndex();
        int dragSourceMaxSelectedRow = dragSourceTable.getSelectionModel().getMaxSelectionIndex();

        if (hoverTable != null) {
            hoverTable.requestFocusInWindow();
            // Still inside the source table: the table's own selection handling is enough.
            if (dragSourceTable.equals(hoverTable)) {
                return;
            }

            // True when the hovered table is the scrollable one, meaning the drag came from the
            // locked table on its left.
            boolean fromLeftTableToRight =   hoverTable.equals(splitTable.gScrollableTable);
            ListSelectionModel csm = hoverTable.getColumnModel().getSelectionModel();

			// evaluates row via mouse position
			Point p = e.getPoint();
			if(fromLeftTableToRight) {
				// The point is in source coordinates; subtracting the source width moves it into
				// the scrollable table, e.g. locked width 200 and x=250 give x=50.
				p.x -= dragSourceTable.getWidth();
	            int columnIndexAtPoint = hoverTable.columnAtPoint(p);
	            int endColumnIndex;
	            // A point past the last column gives -1, which is treated as column 0.
	            if (columnIndexAtPoint == -1) {
	            	endColumnIndex = 0;
	            }
	            else {
	                endColumnIndex = Math.min(columnIndexAtPoint, hoverTable.getColumnCount() - 1);
	            }
	            // Selection runs from the scrollable table's first column to the pointer's column.
	            csm.setSelectionInterval(0, endColumnIndex);
	            int ii = hoverTable.rowAtPoint(p);
	            hoverTable.getSelectionModel().setLeadSelectionIndex(ii);
			} else {
				
				// Adding the locked table's width converts from the scrollable table's
				// coordinates, e.g. width 200 and x=-30 give x=170.
				p.x += hoverTable.getWidth();
	            int columnIndexAtPoint = hoverTable.columnAtPoint(p);
	            int endColumnIndex;
	            if (columnIndexAtPoint == -1) {
	            endColumnIndex = 0;
	            }
	            else {
	                endColumnIndex = Math.min(columnIndexAtPoint, hoverTable.getColumnCount() - 1);
	            }
	            // Selection runs from the locked table's last column back to the pointer's column.
	            csm.setSelectionInterval(hoverTable.getColumnCount() - 1,endColumnIndex);

	            int ii = hoverTable.rowAtPoint(p);
	            hoverTable.getSelectionModel().setLeadSelectionIndex(ii);

			}
          
        }
    }

	@Override
	public void mouseMoved(MouseEvent e) {
	}
}
