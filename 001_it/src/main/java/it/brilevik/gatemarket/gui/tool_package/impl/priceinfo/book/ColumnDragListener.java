/*
 * Starts a drag export from a book table when the drag is over a bid or ask column. The column
 * name is first given to the table's ClipboardTableTransferHandler. Dragging is skipped for
 * columns without a side, for instruments that disable drag, and when the viewer does not allow
 * order drags.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ClipboardTableTransferHandler;

class ColumnDragListener
    extends MouseMotionAdapter {
    final BookViewerToolFrame viewer;

    ColumnDragListener(BookViewerToolFrame viewer) {
        this.viewer = viewer;
    }

    public void mouseDragged(MouseEvent event) {
        Point point = event.getPoint();
        GTable table = (GTable)event.getSource();
        table.rowAtPoint(point);
        int column = table.columnAtPoint(point);
        String columnName = table.getColumnInternalName(column);
        if (BookTableFormatter.getColumnSide(columnName) == null) {
            return;
        }
        if (viewer.selectedInstrument.isDragDisabled()) {
            return;
        }
        if (!viewer.isOrderDragAllowed()) {
            return;
        }
        ClipboardTableTransferHandler transferHandler = (ClipboardTableTransferHandler)table.getTransferHandler();
        transferHandler.setColumnName(columnName);
        // The action value 1 is TransferHandler.COPY.
        transferHandler.exportAsDrag(table, event, 1);
    }
}
