package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ListSelectionModel;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Extends a mouse drag-selection from one table into the other. The source is set while dragging,
 * the target on entering a table, and both are cleared on release.
 */
class TableDragSelectionListener implements MouseListener, MouseMotionListener {

    private GTable dragSource;
    private GTable dragTarget;

    final DualTablePane pane;

    TableDragSelectionListener(DualTablePane pane) {
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e) {
        // do nothing...
    }

    public void mouseEntered(MouseEvent e) {
        // A table entered during a drag becomes the target; entering without a drag is ignored.
        if (dragSource != null) {
            dragTarget = (GTable) e.getSource();
      }
    }

    public void mouseExited(MouseEvent e) {
      // do nothing...
    }

    public void mousePressed(MouseEvent e) {
      // do nothing...
    }

    public void mouseReleased(MouseEvent e) {
        dragSource = null;
        dragTarget = null;
    }

    public void mouseDragged(MouseEvent e) {
        // The event source is assumed to be a ConfigurableTable. This listener must only be
        // attached to such tables.
        dragSource = (GTable) e.getSource();

        // Index of the origin row (value unused).
        @SuppressWarnings("unused")
        int firstRowIndex = dragSource.getSelectionModel().getMinSelectionIndex();

        // Index of the destination row (value unused).
        @SuppressWarnings("unused")
        int lastRowIndex = dragSource.getSelectionModel().getMaxSelectionIndex();

        if (dragTarget != null) {
            dragTarget.requestFocusInWindow();

            // If we're in the same table...
            if (dragSource.equals(dragTarget)) {
                return;
            }

            // If we're in different tables
            int toIndex = 0;
            // The name is misleading: this is true when the drag is going into the scrollable
            // table.
            boolean isScrollableSource = dragTarget.equals(pane.gScrollableTable);
            ListSelectionModel columnSelectionModel = dragTarget.getColumnModel().getSelectionModel();
            Point p = e.getPoint();

            // The event point is in source coordinates. Going into the scrollable table, which
            // sits to the right, subtracts the source width: with a 300px source, x=350 becomes 50
            // in the target.
            if (isScrollableSource) {
                // Getting the column number from the point gives us
                // coordinates relative to the source table...
                p.x -= dragSource.getWidth();

                int col = dragTarget.columnAtPoint(p);

                // A drag outside of the current table may produce a column
                // index of -1 (ie, outside of the table).
                if (col == -1) {
                    toIndex = 0;
                } else {
                    toIndex = Math.min(col, dragTarget.getColumnCount() - 1);
                }

                // Selects columns from the first column up to the one under the pointer,
                // continuing the selection from the left edge.
                columnSelectionModel.setSelectionInterval(0, toIndex);
                int rowIndex = dragTarget.rowAtPoint(p);
                dragTarget.getSelectionModel().setLeadSelectionIndex(rowIndex);

            } else {
                // Getting the column number from the point gives us
                // coordinates relative to the source table...
                p.x += dragTarget.getWidth();

                int col = dragTarget.columnAtPoint(p);

                // A drag outside of the current table may produce a column
                // index of -1 (ie, outside of the table).
                if (col == -1) {
                    toIndex = 0;
                } else {
                    toIndex = Math.min(col, dragTarget.getColumnCount() - 1);
                }

                // Anchors the selection at the last column, so it grows leftward from the boundary
                // with the scrollable table.
                columnSelectionModel.setSelectionInterval(dragTarget.getColumnCount() - 1, toIndex);
                int rowIndex = dragTarget.rowAtPoint(p);
                dragTarget.getSelectionModel().setLeadSelectionIndex(rowIndex);
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        // do nothing...
    }
}
