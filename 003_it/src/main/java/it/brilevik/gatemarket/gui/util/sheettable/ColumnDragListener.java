/*
 * Keeps a dragged header column inside its group. A press stores the column under the pointer and
 * its group name in the header. While dragging, the header's columnMoved records the start and
 * destination indexes. On release the move is undone if it passes the group's edge, and firstTime
 * is set so the next drag records a new start.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Moves a dragged column back when it was dragged out of its column group.
 */
class ColumnDragListener implements MouseListener {

    final TableColumnModel columnModel;
    final GroupableTableHeader header;

    ColumnDragListener(GroupableTableHeader gth, TableColumnModel cm) {
        header = gth;
        columnModel = cm;
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
        Point p = me.getPoint();

        header.colIndex = header.columnAtPoint(p);
        if (header.colIndex >= 0) {
            TableColumn movedCol = columnModel.getColumn(header.colIndex);
            header.movHeader = header.getGroupName(movedCol);
        }
    }

    public void mouseReleased(MouseEvent me) {
        // position of the dragged column inside its group, and how far it was dragged
        int dragCount = header.colIndex - header.getGroupFirstColumnIndex(header.movHeader);
        int dragDistance = header.startColIndex - header.destColIndex;

        if (dragDistance > 0) {
            // moved left
            if (dragDistance > dragCount) {
                columnModel.moveColumn(header.destColIndex, header.startColIndex);
            }
        } else if (dragDistance < 0) {
            // moved right
            int actualDragCount = header.getGroupColumnCount(header.movHeader) - dragCount - 1;
            // Example: a group of 4 columns starting at index 2, pressed at 3, gives dragCount 1
            // and room to the right of 4 - 1 - 1 = 2, so a drag from 3 to 6 (distance -3) is
            // undone.
            if (((Math.abs(dragDistance)) > actualDragCount)) {
                columnModel.moveColumn(header.destColIndex, header.startColIndex);
            }
        }

        header.firstTime = true;
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }
}
